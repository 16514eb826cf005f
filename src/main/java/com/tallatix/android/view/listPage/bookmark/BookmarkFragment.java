/*
 * Shows a book's bookmarks in a ListView and reacts to taps and long presses on them. Arguments
 * read in onCreateView choose the source. Normally the bookmarks for bookId are read synchronously
 * from BookMarkDao and shown through BookMarkAdapter. When the fragment is opened from
 * MyBookActivity, a BookmarkLoader thread pages bookmarks from the FBReader book collection, and
 * BookmarkUpdater hands them to BookmarkListAdapter on the UI thread. Fields such as book, lock,
 * emptyView, bookmarkList and myBookAdapter are package-private so those helpers can reach them.
 * Theme number 6 swaps in night colors for the empty view and the long-press menu.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.android.view.listPage.adapter.BookMarkAdapter;
import com.tallatix.android.view.listPage.adapter.BookmarkListAdapter;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;

/**
 * Description: 书签的Fragment
 */
@NBSInstrumented
public class BookmarkFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    //书签相关
    private BookMarkAdapter bookmarkAdapter;
    /**
     * Adapter for the MyBookActivity path. showBookmarks creates it before starting the loader, so
     * BookmarkUpdater can append to it.
     */
    BookmarkListAdapter myBookAdapter;
    ListView bookmarkList = null;

    View emptyView;
    private ImageView emptyImage;
    private TextView emptyTitle;//书签空显示
    private TextView emptySubtitle;

    /**
     * Filled from BookMarkDao only when fromMyBook is false; onItemClick indexes into it by list
     * position.
     */
    List<BookMarkInfo> bookmarks = new ArrayList<BookMarkInfo>();//书签列表
    private boolean multiSelect = false;

    /**
     * Written on the UI thread in readArguments and read on the BookmarkLoader thread, so changes
     * must be visible across threads.
     */
    volatile Book book;
    /**
     * BookmarkLoader holds this monitor for its whole run, so loads started by repeated
     * showBookmarks calls run one after another.
     */
    final Object lock = new Object();
    String bookId;//书籍的id
    boolean fromBookActivity = false;//是否从书籍页过来
    int themeNum = 0;//阅读器主题号
    boolean fromMyBook = false;//是否从MyBookActivity过来

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read before bindViews, because bindViews applies themeNum to the empty
        // view.
        readArguments();
        View view = inflater.inflate(R.layout.markfragment_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBookmarks();
    }

    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.markfragment_layout_iv_nodata);
        emptyImage = (ImageView) view.findViewById(R.id.markfragment_bookmark_nodata_iv);
        emptyTitle = (TextView) view.findViewById(R.id.markfragment_bookmark_nodata_tv1);
        emptySubtitle = (TextView) view.findViewById(R.id.markfragment_bookmark_nodata_tv2);
        bookmarkList = (ListView) view.findViewById(R.id.markfragment_layout_lv);
        bookmarkList.setOnItemClickListener(this);
        bookmarkList.setOnItemLongClickListener(this);

        // Theme 6 is the night theme; it also swaps the empty-state image.
        if (themeNum == 6) {
            emptyImage.setImageResource(R.drawable.markfragment_bookmark_nodata_night);
            emptyTitle.setTextColor(Color.parseColor("#646464"));
            emptySubtitle.setTextColor(Color.parseColor("#646464"));
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        bookId = bundle.getString("bookId");
        fromBookActivity = bundle.getBoolean("isFromBookActivity");
        themeNum = bundle.getInt("themeNum");
        fromMyBook = bundle.getBoolean("isFromMyBookActivity");
        // The FBReader Book comes from the hosting activity's intent, not from the arguments;
        // BookmarkLoader builds its query from it.
        book = FBReaderIntents.getBookExtra(getActivity().getIntent(), ApplicationData.instance.getBookCollection());
    }

    /**
     * 加载数据库中的书签列表
     */
     final void loadBookmarks() {
        BookMarkDao dao = new BookMarkDao();
        // On the MyBookActivity path the list is left as it is, and showBookmarks loads bookmarks
        // on a background thread instead.
        if (!fromMyBook) {
            bookmarks = dao.getBookMarksByBookId(bookId);
        }
        // Passing 0, 0 scrolls a newly created adapter to the top.
        showBookmarks(0, 0);
    }

    /**
     * 显示书签列表
     */
    final void showBookmarks(int firstPos, int offsetY) {
        // Each call on this path builds a new BookmarkListAdapter and starts another loader
        // thread.
        if (fromMyBook) {
            myBookAdapter = new BookmarkListAdapter(this, getActivity(), bookmarkList, themeNum);
            startBookmarkLoad();
        } else {
            if (bookmarks == null || bookmarks.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                bookmarkList.setVisibility(View.GONE);
                emptyView.setFocusable(true);
                emptyView.requestFocus();
            } else {
                emptyView.setVisibility(View.GONE);
                bookmarkList.setVisibility(View.VISIBLE);
                // firstPos and offsetY apply only when the adapter is first created. Later calls
                // swap data through updateBookmarks and keep the current scroll.
                if (bookmarkAdapter == null) {
                    bookmarkAdapter = new BookMarkAdapter(bookmarks, multiSelect, new BookmarkAdapterListener(this), themeNum);
                    bookmarkList.setAdapter(bookmarkAdapter);
                    bookmarkList.setSelectionFromTop(firstPos, offsetY);
                } else {
                    bookmarkAdapter.updateBookmarks(bookmarks, multiSelect);
                }
            }
        }
    }

    private void startBookmarkLoad() {
        new Thread(new BookmarkLoader(this)).start();
    }

    /**
     * 空数据显示
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        bookmarkList.setVisibility(View.GONE);
        emptyView.setFocusable(true);
        emptyView.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit calls bracket the handler for the NetworkBench instrumentation
        // declared on the class.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);

        EventTracker.trackEvent("catalog_bookmark_click");

        BookMarkInfo bookMarkInfo = bookmarks.get(position);
        if (!fromMyBook) {//从书籍内点击书签进入阅读器
            // From the book page the reader is opened with BookActivity's instance as the context,
            // otherwise with this fragment's activity. The last argument is true only in the
            // second case.
            if (fromBookActivity) {
                AppDialogHelper.openBookReader(BookActivity.getInstance(), bookId, bookMarkInfo.getChapterNum(), bookMarkInfo.getChapterID(), bookMarkInfo.getOffset(), -1, !fromBookActivity);
            } else {
                AppDialogHelper.openBookReader(getActivity(), bookId, bookMarkInfo.getChapterNum(), bookMarkInfo.getChapterID(), bookMarkInfo.getOffset(), -1, !fromBookActivity);
            }
        }
        // The hosting activity is finished on every tap, including the MyBookActivity path where
        // nothing is opened.
        getActivity().finish();
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        EventTracker.trackEvent("catalog_bookmark_holddown");
        showBookmarkMenu(position);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    public void showBookmarkMenu(int position) {
        View mBookmarkpopView = View.inflate(getActivity(), R.layout.markfragment_longitem_view, null);
        TextView deleteMark = (TextView) mBookmarkpopView.findViewById(R.id.mark_long_item_delete);
        TextView clearAll = (TextView) mBookmarkpopView.findViewById(R.id.mark_long_item_clearall);
        View downDivider = mBookmarkpopView.findViewById(R.id.mark_long_item_ll);
        View divier = mBookmarkpopView.findViewById(R.id.mark_long_item_divider);

        if (themeNum == 6) {
            downDivider.setBackgroundColor(Color.parseColor("#7f7f7f"));
            deleteMark.setTextColor(Color.parseColor("#191919"));
            clearAll.setTextColor(Color.parseColor("#191919"));
            divier.setBackgroundColor(Color.parseColor("#555555"));
        }
        // Both listeners receive this fragment and the dialog; the delete listener also gets the
        // long-pressed position.
        final BottomDialog dialog = new BottomDialog(getActivity(), mBookmarkpopView, true, true, false);
        dialog.show();

        deleteMark.setOnClickListener(new BookmarkDeleteListener(this, dialog, position));
        clearAll.setOnClickListener(new ClearAllDialogListener(this, dialog));
    }

    public void openBookmark(Bookmark bookmark) {
        // The access mark is saved before the book lookup, so it is kept even when the book is not
        // found and an error message is shown.
        bookmark.markAsAccessed();
        ApplicationData.instance.getBookCollection().saveBookmark(bookmark);
        final Book book = ApplicationData.instance.getBookCollection().getBookById(bookmark.BookId);
        if (book != null) {
            FBReader.openBookActivity(getActivity(), book, bookmark);
        } else {
            UIMessageUtil.showErrorMessage(getActivity(), "cannotOpenBook");
        }
    }
}
