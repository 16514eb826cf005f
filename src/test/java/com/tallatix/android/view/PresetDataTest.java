/*
 * Checks what the first start builds from the preset data: the store tab URLs, the search hot
 * words and how the search screen shows them, and which preset book ends up on the shelf. The book
 * tests open the main screen, tap the book's shelf cell and open the reader. They then flip once
 * automatically and return the text of the first page of chapter 1. The third test makes the
 * server answer the preset switch, holds the loading screen on a splash, and skips it once the
 * loading state reaches PRESET.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.bookstore.BookStoreView.BookStoreTab;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.customControls.TagListView.Tag;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.fenshu.R;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start loads the preset data that ships in the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class PresetDataTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void theFirstStartLoadsTheStoreTabsAndTheHotWords() throws Exception {
        // The server's root URL, kept to compare the book bar address against. It ends in a slash,
        // so "android/bookbar" is joined to it with no leading one.
        String server = fresh.server().url("/").toString();
        AppStart.launch(new Intent(Intent.ACTION_MAIN));

        // Every tab URL ends in the same version query, built from the platform version string.
        String version = "/?v=" + ToolUtils.getPlatformVersionString();
        // tabs and paths are parallel arrays: tabs[i] is expected at /android/paths[i] followed by
        // the version query.
        BookStoreTab[] tabs = {BookStoreTab.频道, BookStoreTab.首发, BookStoreTab.免费, BookStoreTab.福利,
                BookStoreTab.分类, BookStoreTab.排行, BookStoreTab.书吧};
        String[] paths = {"channel", "first", "free", "welfare", "category", "ranking", "bookbar"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("/android/" + paths[i] + version, TabCache.getInstance().getTab(tabs[i]).getTabUrl());
        }
        // The book bar, as the discovery page opens it, is on the app's server.
        assertEquals(server + "android/bookbar" + version,
                ToolUtils.prependBookBarAddress(TabCache.getInstance().getTab(BookStoreTab.书吧).getTabUrl()));

        List<Tag> hot = new SearchHotDao().getTags();
        // There are three hot words, and exactly one of them has type 4.
        assertEquals(3, hot.size());
        int highlighted = 0;
        for (Tag tag : hot) {
            highlighted += tag.getType() == 4 ? 1 : 0;
        }
        assertEquals(1, highlighted);

        // The search screen opens with them, the highlighted one in a colour of its own.
        SearchBookActiviy search = Robolectric.buildActivity(SearchBookActiviy.class).setup().get();
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.search_hot_tags);
        assertEquals(3, tags.getChildCount());
        // The array is indexed by tag type, so it needs a slot beyond the largest type; five slots
        // cover type 4. Each slot keeps the text colour of the last tag seen with that type.
        int[] colors = new int[5];
        for (int i = 0; i < 3; i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            assertEquals(hot.get(i).getName(), tag.getText().toString());
            colors[((Tag) tag.getTag()).getType()] = tag.getCurrentTextColor();
        }
        // Only the NORMAL and HIGHTLIGHT slots are compared, and a type never seen leaves its slot
        // at 0.
        assertNotEquals(colors[Tag.NORMAL], colors[Tag.HIGHTLIGHT]);
    }

    @Test
    public void theFirstStartShelvesThePresetBookWhichOpensAtItsFirstChapter() throws Exception {
        // The server is started but given no answers of its own, unlike in the next test.
        fresh.server();
        String page = readFromShelf(AppStart.launch(new Intent(Intent.ACTION_MAIN)), "晨光小镇");
        assertTrue(page, page.startsWith("第一章 初到小镇清晨的雾"));
    }

    @Test
    public void theServersPresetFlagShelvesTheOtherPresetBook() throws Exception {
        // The preset switch answers flag 1, which is expected to select the other preset book.
        fresh.answer("/ci/switch/preset", "{\"code\":100,\"data\":{\"flag\":1}}");
        // A splash picture holds the start until it is skipped, once the server has answered.
        File logo = new File(ToolUtils.getStoragePath() + PathConstants.LOGO_DIR, "splash");
        logo.getParentFile().mkdirs();
        logo.createNewFile();
        // With the stop time at Long.MAX_VALUE the splash is not treated as expired. isShortcut
        // true keeps the shortcut question away, since this launch is done by hand rather than
        // through AppStart.
        PreferenceUtils.setAppFlagLong("splash" + PreferenceUtils.loadingLogoStopTime, Long.MAX_VALUE);
        PreferenceUtils.setAppFlagBoolean(PreferenceUtils.isShortcut, true);
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The test polls until the loading state is PRESET, and only then taps skip, so the
        // server's flag has already been taken in.
        FreshApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.state == LoadingActivity.LoadingState.PRESET;
            }
        });
        loading.skipText.performClick();

        // The skip starts the main screen, whose intent is read back from FreshApp.
        String page = readFromShelf(FreshApp.nextStarted(), "灯塔守望人");
        assertTrue(page, page.startsWith("第一章 海边的来信那封信"));
    }

    /**
     * Taps the book on the main screen's shelf; the reader opens on the book's cover, and the
     * next page's text is returned.
     */
    private static String readFromShelf(Intent main, String name) throws Exception {
        // A new process makes its shelf from the database when the main screen first asks for it,
        // after the start (FreshApp made this one before it); the server registers a guest.
        BookShelfManager.getInstance().reload();
        FreshApp.signIn("guest1");
        TDMainActivity activity = Robolectric.buildActivity(TDMainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The book's name is searched for in the view of home page 0, the shelf fragment.
        View cell = FreshApp.findByText(activity.contentPanel.getHomeFragment(0).getView(), name);
        assertTrue(name + " is on the shelf", cell != null);
        // The loop climbs from the matched view to the direct child of the RecyclerView, which is
        // the cell that takes the click.
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // The tap starts the reader, and its intent is taken from FreshApp to build BookActivity.
        BookActivity reader = Robolectric.buildActivity(BookActivity.class, FreshApp.nextStarted()).setup().get();
        // The book opens at chapter 0, its cover, and one automatic forward flip reaches chapter
        // 1.
        waitForChapter(reader, 0);
        reader.pageView.autoFlipPage(true);
        PageLayout page = waitForChapter(reader, 1);
        StringBuilder text = new StringBuilder();
        // Lines are joined with no separator, so the expected prefix runs the heading straight
        // into the first line.
        for (int i = 0; i < page.getLineCount(); i++) {
            text.append(page.getLine(i));
        }
        return text.toString();
    }

    /** Runs the main looper, its clock going on, until the reader shows a page of the chapter. */
    private static PageLayout waitForChapter(BookActivity reader, int chapterNum) throws Exception {
        // At most 300 rounds, each of 20 ms looper time plus 20 ms of real sleep, so about 6 s of
        // each before timing out. The sleep gives work off the main thread time to post its
        // results.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            PageLayout page = reader.getPageManager().getCurrentPage();
            // A page counts only once composing and flipping have both ended, so a page still
            // being laid out or half through a flip is never returned.
            if (!reader.composing && !reader.pageView.flipping && page != null
                    && page.getChapterInfo().getChapterNum() == chapterNum) {
                return page;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
