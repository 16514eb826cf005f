/*
 * Exercises the store screens against a MockWebServer from the FreshApp rule: book page, search,
 * category list with filters, comments and rankings. The dispatcher logs each request as its path,
 * a space and its body, answers with fixed JSON chosen by path prefix, and returns 404 for
 * anything else. Tests wait on screen state or on the request log through requested, then check
 * the exact query strings the screens sent.
 */
package com.tallatix.android.view.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.CommentActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.fenshu.R;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The store screens against a local server that this test feeds: each path answers with the
 * body given for it, and every request is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    /**
     * Query fragment carried by the monthly ranking request; both the dispatcher and the ranking
     * test key on it.
     */
    private static final String MONTH = "timeType=%E6%9C%88%E6%A6%9C";

    @Rule
    public final FreshApp fresh = new FreshApp();
    private MockWebServer server;
    /**
     * Written by the server's dispatch thread and read while the test polls; a copy-on-write list
     * lets iteration and adding happen at once without a ConcurrentModificationException.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // Runs before every test, and JUnit makes a new instance per test, so each test starts
        // with an empty request log.
        server = fresh.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The body is read even for GET, where it is empty, giving entries such as
                // "/api4/add_comment/ book_id=42&..." that the comment test matches.
                requests.add(path + " " + request.getBody().readUtf8());
                String body = answer(path);
                // An unknown path gets 404, so a screen that asks for something unexpected
                // receives an error rather than data.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
    }

    /**
     * Picks the body by path prefix alone, so any query string on a known path gets the same
     * answer.
     */
    private static String answer(String path) {
        if (path.startsWith("/ci/book/info")) {
            return "{\"code\":100,\"data\":{\"bookInfo\":{\"id\":\"42\",\"title\":\"雪国\",\"authors\":\"川端康成\","
                    + "\"intro\":\"雪国的故事\"},\"similarBooks\":[{\"bookId\":\"43\",\"name\":\"古都\"}],"
                    + "\"authorOtherBooks\":[],\"commentList\":[],\"hasNextPage\":false}}";
        } else if (path.startsWith("/ci/search/result")) {
            return "{\"code\":100,\"data\":{\"type\":3,\"rowCount\":1,\"hasNextPage\":false,\"bookList\":"
                    + "[{\"bookId\":\"7\",\"name\":\"雪国\",\"author\":\"川端康成\"}],\"hotSearchBookList\":[]}}";
        } else if (path.startsWith("/api4/add_favorite/")) {
            return "{\"responseInfo\":{\"status\":100},\"bookId\":\"7\",\"bookName\":\"雪国\"}";
        } else if (path.startsWith("/ci/categories/filterCategorys/")) {
            // The same two tabs serve as third category and activity type; bookStatus offers 连载中
            // with id 2, which the filter test clicks and then expects as bookstatus=2.
            String tabs = "[{\"id\":\"0\",\"name\":\"全部\"},{\"id\":\"1\",\"name\":\"完结\"}]";
            return "{\"code\":100,\"data\":{\"thirdCategory\":" + tabs + ",\"activityType\":" + tabs
                    + ",\"bookStatus\":[{\"id\":\"0\",\"name\":\"不限\"},{\"id\":\"2\",\"name\":\"连载中\"}],\"dates\":[],"
                    + "\"sortType\":[{\"id\":\"0\",\"name\":\"a\"},{\"id\":\"1\",\"name\":\"b\"},{\"id\":\"2\",\"name\":\"按销量\"}]}}";
        } else if (path.startsWith("/ci/categories/secondCategorys/")) {
            return "{\"code\":100,\"data\":{\"bookList\":[{\"title\":\"古都\",\"intro\":\"\"}]}}";
        } else if (path.startsWith("/api4/add_comment/")) {
            return "{\"responseInfo\":{\"status\":100}}";
        } else if (path.startsWith("/ci/bookrank/list")) {
            // The weekly list has more pages than the screen shows; the monthly one has two books.
            return "{\"code\":100,\"data\":{\"isEnd\":" + path.contains(MONTH) + ",\"bookList\":"
                    + (path.contains(MONTH) ? "[{},{}]" : "[" + "{},".repeat(29) + "{}]") + "}}";
        }
        return null;
    }

    /**
     * Builds a condition for FreshApp.waitFor, or for a direct call(). It is true once any logged
     * request contains the text, and the match is a plain substring, so "bookstatus=2" hits any
     * request that carries it.
     */
    private Callable<Boolean> requested(final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String request : requests) {
                    if (request.contains(part)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void theBookPageShowsTheTitleAndTheSimilarBooks() throws Exception {
        // The bookId extra 42 is the id that the logged query is expected to carry.
        final BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("bookId", "42")).setup().get();
        // The content fragment loads asynchronously; its loaded flag is the signal that the title
        // and similar books are filled.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.contentFragment.loaded;
            }
        });
        assertEquals("雪国", activity.bookTitleView.getText().toString());
        assertEquals(1, activity.contentFragment.similarBooksAdapter.getCount());
        assertEquals("古都", activity.contentFragment.similarBooksAdapter.getBook(0).getName());
        // Checks the exact query the page sent, including type 0 and page 1.
        assertTrue(requested("/ci/book/info?bookId=42&type=0&page=1").call());
    }

    @Test
    public void aSearchListsTheServersBooksAndOneGoesOnTheShelf() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchBookActiviy.class,
                new Intent().putExtra("search.tag", "雪国")).setup().get();
        // The results list is taken as the first child of the result layout, so a change in that
        // layout breaks this cast.
        final ListView results = (ListView) ((ViewGroup) activity.findViewById(R.id.search_result_layout)).getChildAt(0);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list turning visible is the sign that the search answer has been shown.
                return results.getVisibility() == View.VISIBLE;
            }
        });
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("雪国", ((TextView) row.findViewById(R.id.tv_bookname)).getText().toString());

        // Tapping the add icon on the first row must both send add_favorite and store book 7
        // locally; the wait is on the local shelf table.
        row.findViewById(R.id.iv_add).performClick();
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new BookShelfDao().findByBookId("7") != null;
            }
        });
        assertTrue(requested("/api4/add_favorite/?book_id=7").call());
    }

    @Test
    public void aFilterChangeOnASubCategoryLinkKeepsTheListsParameters() throws Exception {
        BaseActivity store = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The link carries category 41 and third category 7 with their names; handleUrl starts the
        // list screen, and nextStarted returns the intent it started so Robolectric can build it.
        assertTrue(UrlSchemeHandler.handleUrl(store, "tadu:turntosubcategory/41/古言/7/宫斗", null));
        Activity activity = Robolectric.buildActivity(CategoryBookListActivity.class, FreshApp.nextStarted()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.category_book_list_lv);
        // Row 0 of the list is the filter header; the wait lasts until its status tab from the
        // filter answer is drawn.
        final View filters = list.getAdapter().getView(0, null, list);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FreshApp.findByText(filters, "连载中") != null;
            }
        });
        String first = "/ci/categories/secondCategorys/?categoryid=41&thirdcategory=7&activitytype=0&bookstatus=";
        // The first page goes out with bookstatus 0, and until the click no request has used
        // status 2.
        FreshApp.waitFor(requested(first + "0&sorttype=1&chars=0&publishDate=&readingAge=0&page=1"));
        assertFalse(requested("bookstatus=2").call());

        RadioButton serial = (RadioButton) FreshApp.findByText(filters, "连载中");
        // The button is set pressed and then clicked, as a real touch would do both.
        serial.setPressed(true);
        serial.performClick();
        FreshApp.waitFor(requested("bookstatus=2"));
        // Only bookstatus changed; category, third category, sort type and page are the same as in
        // the first request.
        assertTrue(requested(first + "2&sorttype=1&chars=0&publishDate=&readingAge=0&page=1").call());
    }

    @Test
    public void aCommentIsPostedAndAnEmptyOneIsRefused() throws Exception {
        // A one-slot array lets the anonymous callback record that it ran.
        final boolean[] heard = new boolean[1];
        // The callback is registered under key 77, the same value passed as the callbackkey extra,
        // so the comment screen can find it.
        ApplicationData.instance.callbacks.put(77L, new CallBackInterface() {
            @Override
            public Object callBack(Object obj) {
                heard[0] = true;
                return null;
            }
        });
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("bookId", "42").putExtra("type", 0).putExtra("callbackkey", 77L)).setup().get();

        // Submitting with empty input shows the empty-comment toast, and the server's request
        // count of zero shows that nothing was sent.
        activity.findViewById(R.id.comment_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.comment_detail_add_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        ((EditText) activity.findViewById(R.id.comment_input)).setText(" 好书 ");
        activity.findViewById(R.id.comment_submit).performClick();
        // A successful post finishes the screen, and by then the registered callback has run.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(heard[0]);
        assertTrue(requested("/api4/add_comment/ book_id=42&comment=%E5%A5%BD%E4%B9%A6").call());
    }

    @Test
    public void aPeriodSwitchLoadsThatPeriodsList() throws Exception {
        final RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        // The screen opens on the weekly period: its request is awaited, and no monthly request
        // has gone out yet.
        FreshApp.waitFor(requested("timeType=%E5%91%A8%E6%A6%9C"));
        assertFalse(requested(MONTH).call());

        ((RadioGroup) activity.findViewById(R.id.ranking_period_group)).check(R.id.ranking_period_month);
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.fragments[1].listAdapter.getCount() == 2;
            }
        });
        assertEquals("月榜", activity.periodToggle.getText().toString());
        // The new period shows its first page, asked once: emptying the list asked no next page.
        assertEquals(1, activity.fragments[1].page);
        // The expected monthly query carries channel 122 and empty category and batch ids, the
        // values this screen sends by default.
        assertTrue(requested(MONTH + "&categoryId=&categoryChannelId=122&batchId=&readingAge=0&pageNo=1&").call());
        assertFalse(requested(MONTH + "&categoryId=&categoryChannelId=122&batchId=&readingAge=0&pageNo=2&").call());
    }
}
