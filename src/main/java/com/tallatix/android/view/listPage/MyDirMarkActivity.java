/*
 * Shows a book's contents and bookmarks as two ViewPager pages with matching tabs, both fragments
 * built from the same intent Bundle. The tabs switch pages by click and are highlighted from
 * onPageSelected. The order button flips a per-book order stored through PreferenceUtils, relabels
 * itself and asks the contents fragment to refresh its chapters.
 */
package com.tallatix.android.view.listPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.listPage.adapter.ListPagerAdapter;
import com.tallatix.android.view.listPage.bookmark.BookmarkFragment;
import com.tallatix.android.view.listPage.bookmark.DirectoryFragment;
import com.tallatix.fenshu.R;

import java.util.ArrayList;

/**
 * The contents and bookmark lists of a book, as two pages: opened from the reader's menu and from
 * tadu: links with a Bundle of bookName, bookId, chapterNum and isFromBookActivity.
 */
public class MyDirMarkActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView directoryTab;
    private TextView bookmarkTab;
    private TextView orderButton;
    private DirectoryFragment directoryFragment;
    /**
     * Key for the stored per-book contents order; null when the intent carried no bookId.
     */
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydirmark);
        // With no extras an empty Bundle is used, so the getString calls below return null instead
        // of failing on a null Bundle.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        bookId = bundle.getString("bookId");
        ((TextView) findViewById(R.id.mydirmark_title)).setText(bundle.getString("bookName"));
        findViewById(R.id.mydirmark_back).setOnClickListener(this);
        directoryTab = (TextView) findViewById(R.id.mydirmark_tab_directory);
        bookmarkTab = (TextView) findViewById(R.id.mydirmark_tab_bookmark);
        orderButton = (TextView) findViewById(R.id.mydirmark_order);
        directoryTab.setOnClickListener(this);
        bookmarkTab.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        // local books show FBReader's own contents, which have no order to change
        orderButton.setVisibility(bundle.getBoolean("isFromMyBookActivity") ? View.GONE : View.VISIBLE);
        showOrder();

        directoryFragment = DirectoryFragment.newInstance(bundle);
        BookmarkFragment bookmarkFragment = new BookmarkFragment();
        bookmarkFragment.setArguments(bundle);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(directoryFragment);
        fragments.add(bookmarkFragment);
        viewPager = (ViewPager) findViewById(R.id.mydirmark_pager);
        viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        // ViewPager does not report the initial page to a listener added afterwards, so this call
        // marks the first tab selected by hand.
        onPageSelected(0);
    }

    private void showOrder() {
        // The label names the order a tap would switch to: with "asc" stored, or nothing stored
        // (default "asc"), it offers descending; any other stored value offers ascending.
        orderButton.setText("asc".equals(PreferenceUtils.getDirOrder(bookId, "asc"))
                ? R.string.mydirmark_order_desc : R.string.mydirmark_order_asc);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mydirmark_back) {
            finish();
        } else if (id == R.id.mydirmark_tab_directory) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.mydirmark_tab_bookmark) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.mydirmark_order) {
            // the list already loaded is turned round; the order is kept for the next visit
            PreferenceUtils.setDirOrder(bookId, "asc".equals(PreferenceUtils.getDirOrder(bookId, "asc")) ? "desc" : "asc");
            // The preference is written first, so showOrder reads the new value; for example
            // stored "asc" becomes "desc" and the label switches to offer ascending, while any
            // stored value other than "asc" becomes "asc".
            showOrder();
            directoryFragment.refreshChapters();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each tab is selected only when its own page is current, so exactly one of the two is
        // selected for pages 0 and 1.
        directoryTab.setSelected(position == 0);
        bookmarkTab.setSelected(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
