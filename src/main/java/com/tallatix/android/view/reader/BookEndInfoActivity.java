/*
 * Shows the page after a book ends: onCreate builds two BookEndTabFragment pages for the same book
 * id inside a ViewPager, shows the loading status and marks the first tab as current. showStatus
 * and showPageData are the public entry points through which the load reports back and fills the
 * header above the pager. Tab taps and pager swipes both end in onPageSelected, which keeps the
 * two tab labels and the ScrollableLayout's current container in step with the visible page.
 * DataLoader restarts loading through tab 0 and sets pageLoading first.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.ScrollableLayout;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.listPage.adapter.ListPagerAdapter;
import com.tallatix.android.view.reader.fragment.BookEndTabFragment;
import com.tallatix.android.view.reader.view.adapter.CommunityAdapter;
import com.tallatix.android.view.reader.view.adapter.OtherBooksAdapter;
import com.tallatix.fenshu.R;

import java.util.ArrayList;

/**
 * The page after a book's last chapter, opened by the reader with the extra "bookId": the
 * author's words, reward and review links, the author's other books and the community's
 * questions, over two tabs of similar books and book lists that the server pages.
 */
public class BookEndInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /** True until the first page of the end page data has come. */
    public boolean pageLoading = true;
    /**
     * DataLoader reads tabs.get(0), so it must not be used before onCreate has added the
     * fragments.
     */
    final DataLoader dataLoader = new DataLoader();
    /**
     * Index 0 is the similar tab and index 1 the related tab; onClick, onPageSelected and
     * DataLoader all rely on this order.
     */
    private final ArrayList<Fragment> tabs = new ArrayList<Fragment>();
    private TDStatusView statusView;
    private ScrollableLayout scrollLayout;
    private ViewPager viewPager;
    private TextView similarTab;
    private TextView relatedTab;

    /** Loads the end page again through its first tab, which fills the header too. */
    class DataLoader {
        void load(boolean more) {
            // Set before lazyLoad so the flag is already true while the reload runs.
            pageLoading = true;
            ((BookEndTabFragment) tabs.get(0)).lazyLoad(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_end);
        // May be null if the extra is missing; it is passed to both tabs unchecked.
        String bookId = getIntent().getStringExtra("bookId");
        findViewById(R.id.bookend_back).setOnClickListener(this);
        statusView = (TDStatusView) findViewById(R.id.bookend_status);
        statusView.setActionListener(new EndStatusListener(this));
        scrollLayout = (ScrollableLayout) findViewById(R.id.bookend_scroll_layout);
        similarTab = (TextView) findViewById(R.id.bookend_tab_similar);
        relatedTab = (TextView) findViewById(R.id.bookend_tab_related);
        similarTab.setOnClickListener(this);
        relatedTab.setOnClickListener(this);
        tabs.add(BookEndTabFragment.newInstance(bookId, 0));
        tabs.add(BookEndTabFragment.newInstance(bookId, 1));
        viewPager = (ViewPager) findViewById(R.id.bookend_pager);
        viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager(), tabs));
        viewPager.addOnPageChangeListener(this);
        // Start in the loading state, which keeps the status view visible with its loading status
        // until the data or an error is reported.
        showStatus(2);
        // Called directly because the pager does not fire onPageSelected for its initial page.
        // Without this call no tab label would be selected and the scroll layout would have no
        // container.
        onPageSelected(0);
    }

    /** 0 error, 1 shown, 2 loading. */
    public void showStatus(int state) {
        // Any value other than 1 keeps the view visible. For example, 3 shows it but matches
        // neither branch below, so the previous status stays.
        statusView.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
        if (state == 0) {
            statusView.setStatus(TDStatusView.STATUS_ERROR);
        } else if (state == 2) {
            statusView.setStatus(TDStatusView.STATUS_LOADING);
        }
    }

    /** Fills the header from the first page of end page data. */
    public void showPageData(BookEndPageData data) {
        ((TextView) findViewById(R.id.bookend_words)).setText(data.getEndPageWords());
        View reward = findViewById(R.id.bookend_reward);
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the reward link;
        // the listener is still attached.
        reward.setVisibility(TextUtils.isEmpty(data.getTipUrl()) ? View.GONE : View.VISIBLE);
        reward.setOnClickListener(new EndPageRewardClickListener(this, data));
        View review = findViewById(R.id.bookend_review);
        review.setVisibility(data.getCommentInfo() == null ? View.GONE : View.VISIBLE);
        review.setOnClickListener(new EndPageReviewClickListener(this, data));
        ListView authorBooks = (ListView) findViewById(R.id.bookend_author_books);
        // The list is shown only when there are books. With null or an empty list, its visibility
        // is left as it was.
        if (data.getAuthorOtherBooks() != null && !data.getAuthorOtherBooks().isEmpty()) {
            OtherBooksAdapter adapter = new OtherBooksAdapter(this);
            adapter.addBooks(data.getAuthorOtherBooks());
            authorBooks.setAdapter(adapter);
            authorBooks.setOnItemClickListener(new EndPageAuthorBookClickListener(this, data));
            authorBooks.setVisibility(View.VISIBLE);
        }
        ListView community = (ListView) findViewById(R.id.bookend_community);
        if (data.getCommunityInfo() != null && !data.getCommunityInfo().isEmpty()) {
            CommunityAdapter adapter = new CommunityAdapter(this);
            adapter.addItems(data.getCommunityInfo());
            community.setAdapter(adapter);
            community.setOnItemClickListener(new EndPageCommunityItemClickListener(this, data));
            community.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bookend_back) {
            finish();
        } else if (id == R.id.bookend_tab_similar) {
            // setCurrentItem reaches onPageSelected through the listener added in onCreate, so the
            // labels are updated there rather than here.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.bookend_tab_related) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        similarTab.setSelected(position == 0);
        relatedTab.setSelected(position == 1);
        // Pointing the layout at the visible tab's fragment lets scrolling follow that tab's list.
        // The cast holds because every entry in tabs is a BookEndTabFragment.
        scrollLayout.setCurrentScrollableContainer((BookEndTabFragment) tabs.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
