/*
 * Builds the book page. onCreate reads the book id and the optional dadian extra, wires the views
 * and the two tab fragments, and shows the loading overlay; callbacks then fill the page through
 * showBookInfo and setStatus. The tab RadioGroup and the ViewPager each drive the other, and
 * whichever fragment is current is handed to ScrollableLayout as its scroll target. Shelf state is
 * read from the local database at start and again after an add. Coming back to the screen after
 * the first load re-requests the page so userState stays current, and sent comments report to
 * CommentAddCallback.
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BookInfoApi;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.model.json.result.BookInfoDetail;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.CommentAdapter;
import com.tallatix.android.view.customControls.NotScrollListView;
import com.tallatix.android.view.customControls.ScrollableLayout;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.listPage.adapter.ListPagerAdapter;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Book page: cover, title and intro on a header that scrolls away, the latest comments, and tabs
 * of similar books and related book lists (BookEndTabFragment). The first tab's response also
 * carries the book's details. Extras: "bookId", "dadian".
 */
public class BookInfoActivity extends BaseActivity implements View.OnClickListener {

    String bookId;
    /**
     * Empty unless the extra is present, so the requests below receive "" rather than null when it
     * is absent.
     */
    private String dadian = "";
    /** The last book page response; its binding and level flags are refreshed on return. */
    BookInfoData userState;
    /** True until the first page of the first tab has answered. */
    boolean initialLoading = true;
    /**
     * False only until the first onResume, which always follows onCreate; this lets onResume skip
     * the refresh on first display.
     */
    private boolean resumed;
    /**
     * Whether the intro is shown in full; showBookInfo resets it to false for every new response.
     */
    private boolean introExpanded;

    BookEndTabFragment contentFragment;
    private BookEndTabFragment[] fragments;
    private ViewPager viewPager;
    private ScrollableLayout scrollLayout;
    private TDStatusView statusView;

    View titleBarBackground;
    ImageView coverView;
    TextView bookTitleView;
    private TextView authorView;
    private TextView categoryView;
    private TextView wordCountView;
    TextView addToShelfView;
    private View wholeBuyView;
    View introLayout;
    TextView introView;
    View introExpandView;
    /** The first four lines of the intro, when it is longer than that; set by IntroTruncateRunnable. */
    String bookDetailSub;
    private String intro = "";

    List<CommentInfo> commentList = new ArrayList<CommentInfo>();
    private CommentAdapter commentAdapter;
    View commentInputLayout;
    EditText commentInput;

    int titleBottom;
    int coverOffset;
    int coverTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        bookId = getIntent().getStringExtra("bookId");
        if (getIntent().hasExtra("dadian")) {
            dadian = getIntent().getStringExtra("dadian");
        }
        initView();
        // Code 2 is loading (see setStatus); the overlay stays until a later setStatus call
        // changes it.
        setStatus(2);
    }

    private void initView() {
        statusView = (TDStatusView) findViewById(R.id.book_info_status);
        statusView.setActionListener(new BookInfoStatusListener(this));
        scrollLayout = (ScrollableLayout) findViewById(R.id.book_info_scroll);
        scrollLayout.setOnScrollListener(new ScrollChangeListener(this));
        titleBarBackground = findViewById(R.id.book_info_titlebar_bg);
        coverView = (ImageView) findViewById(R.id.book_info_cover);
        bookTitleView = (TextView) findViewById(R.id.book_info_title);
        authorView = (TextView) findViewById(R.id.book_info_author);
        categoryView = (TextView) findViewById(R.id.book_info_category);
        wordCountView = (TextView) findViewById(R.id.book_info_words);
        addToShelfView = (TextView) findViewById(R.id.book_info_add_shelf);
        wholeBuyView = findViewById(R.id.book_info_whole_buy);
        introLayout = findViewById(R.id.book_info_intro_layout);
        introView = (TextView) findViewById(R.id.book_info_intro);
        introExpandView = findViewById(R.id.book_info_intro_expand);
        commentInputLayout = findViewById(R.id.book_info_comment_input_layout);
        commentInput = (EditText) findViewById(R.id.book_info_comment_input);

        NotScrollListView commentListView = (NotScrollListView) findViewById(R.id.book_info_comment_list);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setShowLastDivider(false);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new CommentItemClickListener(this));

        int[] clickIds = {R.id.book_info_back, R.id.book_info_add_shelf, R.id.book_info_read,
                R.id.book_info_whole_buy, R.id.book_info_intro_layout, R.id.book_info_write_comment,
                R.id.book_info_comment_send};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Must come after the listener loop: setOnClickListener makes a view clickable, so putting
        // this line earlier would be undone and the intro would react to taps from the start.
        introLayout.setClickable(false);
        // Runs the same callback the add path uses, fed the local record (null when the book is
        // not on the shelf), so the add button shows the right state before any tap.
        new ShelfStatusCallBack(this).callBack(new BookShelfDao().findByBookId(bookId));

        // Index 0 is the similar-books tab and 1 the related-lists tab; the tab and page mappings
        // below rely on this order.
        fragments = new BookEndTabFragment[]{BookEndTabFragment.newInstance(bookId, 0, dadian),
                BookEndTabFragment.newInstance(bookId, 1, dadian)};
        contentFragment = fragments[0];
        viewPager = (ViewPager) findViewById(R.id.book_info_pager);
        viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(Arrays.asList(fragments))));
        final RadioGroup tabs = (RadioGroup) findViewById(R.id.book_info_tabs);
        // Checked before the listener is attached, so this initial check does not move the pager.
        tabs.check(R.id.book_info_tab_similar);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the similar tab maps to page 1.
                viewPager.setCurrentItem(checkedId == R.id.book_info_tab_similar ? 0 : 1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                contentFragment = fragments[position];
                // The header now collapses against the list the user actually sees.
                scrollLayout.setCurrentScrollableContainer(contentFragment);
                // No loop with the tab listener: RadioGroup.check returns early when the id is
                // already checked, and setCurrentItem to the current page raises no
                // onPageSelected.
                tabs.check(position == 0 ? R.id.book_info_tab_similar : R.id.book_info_tab_related);
            }
        });
        // onPageSelected does not fire for the page shown first, so the initial scroll target is
        // set here.
        scrollLayout.setCurrentScrollableContainer(contentFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back (from binding a phone, for one) refreshes the user's binding and level.
        if (resumed && !initialLoading) {
            retrofit2.Call<com.tallatix.android.model.RetrofitResult<BookInfoData>> call = new LoginPromptHelper()
                    .buildRequest(null).create(BookInfoApi.class).fetchBookInfo(bookId, 0, 1, dadian);
            addCall(call);
            call.enqueue(new BookInfoDataCallback(this));
        }
        // Set after the check so the very first resume never sends the refresh.
        resumed = true;
    }

    /**
     * 0 error, 1 content, 2 loading, 3 copyright ended, 4 taken off the shelves.
     */
    public void setStatus(int status) {
        // Codes outside 0 to 4 leave the current overlay unchanged.
        switch (status) {
            case 0:
                statusView.setStatus(TDStatusView.STATUS_ERROR);
                break;
            case 1:
                statusView.setStatus(TDStatusView.STATUS_GONE);
                break;
            case 2:
                statusView.setStatus(TDStatusView.STATUS_LOADING);
                break;
            case 3:
                statusView.setStatus(TDStatusView.STATUS_COPYRIGHT);
                break;
            case 4:
                statusView.setStatus(TDStatusView.STATUS_OFFLINE);
                break;
            default:
                break;
        }
    }

    /** Fills the header from the book page response. */
    void showBookInfo(BookInfoData data) {
        // Kept whole so a later refresh can replace the binding and level flags.
        userState = data;
        BookInfoDetail info = data.getBookInfo();
        if (info != null) {
            bookTitleView.setText(info.getTitle());
            // Posted so the adjuster runs after the new title has been laid out and can measure
            // it.
            bookTitleView.post(new TitleSizeAdjuster(this));
            authorView.setText(info.getAuthors());
            categoryView.setText(TextUtils.isEmpty(info.getCategoryNextName()) ? info.getCategoryName()
                    : info.getCategoryName() + " · " + info.getCategoryNextName());
            wordCountView.setText(info.getNumOfChars());
            Glide.with(this).load(info.getCoverImage()).placeholder(R.drawable.default_book_cover).into(coverView);
            // A null intro becomes "" and surrounding whitespace is dropped, so the toggle in
            // onClick always has a string to show.
            intro = info.getIntro() == null ? "" : info.getIntro().trim();
            introExpanded = false;
            // Lines are uncapped first so the posted IntroTruncateRunnable sees the whole text
            // laid out before it decides on a four-line cut.
            introView.setMaxLines(Integer.MAX_VALUE);
            introView.setText(intro);
            introView.post(new IntroTruncateRunnable(this));
        }
        // The whole-book purchase button appears only when getIsOnlyWhole is exactly 1; any other
        // value hides it.
        wholeBuyView.setVisibility(data.getIsOnlyWhole() == 1 ? View.VISIBLE : View.GONE);
        // A null comment list is swapped for an empty one, so the adapter always receives a list.
        commentList = data.getCommentList() == null ? new ArrayList<CommentInfo>() : data.getCommentList();
        commentAdapter.setComments(commentList);
    }

    /** A page has been applied: the header now scrolls over the current tab's list. */
    void onLoadFinished() {
        scrollLayout.setCurrentScrollableContainer(contentFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_info_back:
                finish();
                break;
            case R.id.book_info_add_shelf:
                // Adds only when there is no local record; tapping while the book is already on
                // the shelf does nothing and tracks nothing.
                if (new BookShelfDao().findByBookId(bookId) == null) {
                    EventTracker.trackEvent("bookdetail_addtobookshelf");
                    ToolUtils.addToBookshelf(this, bookId, new ShelfStatusCallBack(this));
                }
                break;
            case R.id.book_info_read:
                EventTracker.trackEvent("bookdetail_read");
                AppDialogHelper.openBookReader(this, bookId, 0, "", 0, -1, false);
                break;
            case R.id.book_info_whole_buy:
                Intent intent = new Intent(this, WholeBookBuyActivity.class);
                intent.putExtra("wholebookbuy_id", bookId);
                startActivity(intent);
                break;
            case R.id.book_info_intro_layout:
                // Toggles only when bookDetailSub is set, that is, when the intro runs past four
                // lines; collapsed shows the cut text under a four-line cap with the expand hint
                // visible.
                if (bookDetailSub != null) {
                    introExpanded = !introExpanded;
                    introView.setMaxLines(introExpanded ? Integer.MAX_VALUE : 4);
                    introView.setText(introExpanded ? intro : bookDetailSub);
                    introExpandView.setVisibility(introExpanded ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.book_info_write_comment:
                commentInputLayout.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                break;
            case R.id.book_info_comment_send:
                String content = commentInput.getText().toString().trim();
                // Input of only spaces trims to "" and gives the toast instead of a request.
                if (content.length() == 0) {
                    ToolUtils.showToast(getString(R.string.comment_detail_add_null), false);
                } else {
                    retrofit2.Call<com.tallatix.android.model.RetrofitResult<com.tallatix.android.model.json.result.CommentAddData>> call =
                            new LoginPromptHelper().buildRequest(null).create(BookInfoApi.class)
                                    .addComment(bookId, content, 0);
                    addCall(call);
                    call.enqueue(new CommentAddCallback(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the open comment box and hides the keyboard; only a later
        // press leaves the page.
        if (commentInputLayout.getVisibility() == View.VISIBLE) {
            commentInputLayout.setVisibility(View.GONE);
            ToolUtils.hideSoftInput(this, commentInput);
            return;
        }
        super.onBackPressed();
    }
}
