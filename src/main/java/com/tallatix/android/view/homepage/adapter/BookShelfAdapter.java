/*
 * Feeds a RecyclerView bookshelf from a LinkedList of BookShelfItemInfo entries, where each
 * entry's getType() code picks both the holder class built in onCreateViewHolder and the bind
 * method used in onBindViewHolder. setItems replaces the list and can add synthetic entries: an ad
 * at the head, and borrow, new-folder and feedback entries at the tail. Binding reads edit mode
 * and the selection from the BookshelfController, hands the ItemActionListener to each holder
 * through its bind call, and loads covers through Glide. The height of the first measured item is
 * cached and reused to size the padding above the feedback entry.
 */
package com.tallatix.android.view.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookAdInfo;
import com.tallatix.android.model.BookBorrowInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookNewFolderInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.model.EpubFileModel;
import com.tallatix.android.model.FeedBackInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.homepage.adapter2.BookHolder;
import com.tallatix.android.view.homepage.adapter2.CheckableBookHolder;
import com.tallatix.android.view.homepage.adapter2.ClickItemHolder;
import com.tallatix.android.view.homepage.adapter2.FeedbackHolder;
import com.tallatix.android.view.homepage.adapter2.FloatViewHolder;
import com.tallatix.android.view.homepage.adapter2.FolderHolder;
import com.tallatix.android.view.homepage.adapter2.TextItemHolder;
import com.tallatix.android.view.homepage.popup.BookshelfController;
import com.tallatix.fenshu.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于书架展示列表的Adapter
 *
 * @param <T> the generic type
 */
public class BookShelfAdapter<T extends BookShelfItemInfo> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Activity used for Glide requests, for string and dimension lookups and for the inflater
     * service.
     */
    private TDMainActivity context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list: setItems copies the caller's elements into it, and the positions
     * passed to holders and to the listener index into it, synthetic entries included.
     */
    private LinkedList<T> items = new LinkedList<T>();
    /**
     * Supplies edit mode and the selected books used when binding checkboxes and the borrow
     * entry's float view.
     */
    private BookshelfController controller;
    private ItemActionListener itemActionListener;
    /**
     * Pixel height of the first item measured by measureItemHeight; zero until then.
     */
    private int itemHeight;
    /**
     * Borrow card state, read once per setItems call; it gates the borrowed tag on book items
     * until the next setItems.
     */
    private boolean instead;


    /**
     * Instantiates a new book shelf adapter.
     *
     * @param context the context
     * @param shelfConfig the shelf config
     */
    public BookShelfAdapter(TDMainActivity context, BookshelfController shelfConfig) {
        this.context = context;
        this.controller = shelfConfig;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置列表数据
     *
     * @param datas the datas
     */
    public void setItems(List<T> datas) {
        setItems(datas, false);
    }

    /**
     * 设置列表数据
     *
     * @param datas  the datas
     * @param borrow 是否显示借阅数据
     */
    public void setItems(List<T> datas, boolean borrow) {
        setItems(datas, borrow, false);
    }

    /**
     * Sets the items.
     *
     * @param datas the datas
     * @param borrow the borrow
     * @param folder the folder
     */
    public void setItems(List<T> datas, boolean borrow,
                         boolean folder) {
        // Passes false for ad; only the five-argument overload can request an ad entry.
        setItems(datas, false, borrow, folder, false);
    }

    public void setItems(List<T> datas, boolean borrow,
                         boolean folder, boolean feedBack) {
        setItems(datas, false, borrow, folder, feedBack);
    }

    /**
     * Sets the items.
     *
     * @param datas the datas
     * @param ad the ad
     * @param borrow the borrow
     * @param folder the folder
     */
    public void setItems(List<T> datas, boolean ad, boolean borrow,
                         boolean folder, boolean feedBack) {
        // Cached here rather than read per bind, so a change in card state shows on book tags only
        // after the next setItems.
        instead = ToolUtils.isBorrowCardActive();
        // Null data just clears the list; the synthetic entries below may still be added to the
        // empty list.
        if (datas != null) {
            this.items.clear();
            this.items.addAll(datas);
        } else {
            this.items.clear();
        }
        // The ad goes to the head, and the other extras go to the tail in the order borrow, new
        // folder, feedback. Example: books [a, b] with borrow, folder and feedBack set give [a, b,
        // borrow, new folder, feedback].
        if (ad) {
            insertAdInfo(null);
        }
        if (borrow) {
            appendBorrowItem();
        }
        if (folder) {
            appendNewFolderItem();
        }
        if (feedBack) {
            appendFeedbackItem();
        }
        this.notifyDataSetChanged();
    }

    /**
     * 设置列见点击事件
     *
     * @param listener the new item action listener
     */
    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * 更新广告内容
     *
     * @param info the info
     */
    private void updateAdInfo(BookAdInfo info) {
        insertAdInfo(info);
        this.notifyDataSetChanged();
    }

    /**
     * 插入广告条目
     *
     * @param info the info
     */
    private void insertAdInfo(BookAdInfo info) {
        // Keeps at most one ad at the head. An existing head ad is updated in place from info, or
        // left as it is when info is null; otherwise info, or the default ad when info is null, is
        // pushed in front. On an empty list the default ad is inserted.
        if (!items.isEmpty()) {
            BookShelfItemInfo firstItem = items.get(0);
            if (firstItem instanceof BookAdInfo) {
                if (info != null) {
                    BookAdInfo.copyAdInfo((BookAdInfo) firstItem, info);
                }
            } else {
                if (info != null) {
                    items.addFirst((T) info);
                } else {
                    items.addFirst((T) BookAdInfo.getDefaultAdInfo());
                }
            }
        } else {
            items.addFirst((T) BookAdInfo.getDefaultAdInfo());
        }
    }

    /**
     * Append borrow item.
     */
    private void appendBorrowItem() {

        // Only the tail is checked: the default borrow entry is added unless the list already ends
        // with a BookBorrowInfo, for example when the caller's data ends with one.
        if (items.isEmpty() || !(items.getLast() instanceof BookBorrowInfo)) {
            items.addLast((T) BookBorrowInfo.getDefaultItem());
        }
    }

    private void appendNewFolderItem() {
        // Same tail-only check as the borrow entry, for BookNewFolderInfo.
        if (items.isEmpty() || !(items.getLast() instanceof BookNewFolderInfo)) {
            items.addLast((T) BookNewFolderInfo.getDefaultItem());
        }
    }

    private void appendFeedbackItem() {
        // Same tail-only check as the borrow entry, for FeedBackInfo.
        if (items.isEmpty() || !(items.getLast() instanceof FeedBackInfo)) {
            items.addLast((T) FeedBackInfo.getDefaultItem());
        }
    }

    /**
     * Checks if is last position.
     *
     * @param position the position
     * @return true, if is last position
     */
    public boolean isLastPosition(int position) {
        // True for the tail entry, which after setItems may be a synthetic borrow, new-folder or
        // feedback entry rather than a book.
        if (position == items.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * 列表总数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取条目类型.
     *
     * @param i the i
     * @return the int
     */
    @Override
    public int getItemViewType(int i) {
        // Each entry reports its own type code; onCreateViewHolder and onBindViewHolder must map
        // the same code to the same holder and item class, or the casts in binding fail.
        return items.get(i).getType();
    }

    /**
     * 创建列表holder.
     *
     * @param parent the parent
     * @param viewType the view type
     * @return the RecyclerView. view holder
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Codes: 5 is a native book with a checkbox, 2 a folder, 3 an ad, 4 the borrow entry, 6
        // the new-folder entry and 7 feedback; any other code gets the plain BookHolder.
        switch (viewType) {
            case 5:
                holder = new CheckableBookHolder(inflater.inflate(R.layout.item_main_native_book, parent, false));
                break;
            case 2:
                holder = new FolderHolder(inflater.inflate(R.layout.item_main_folder, parent, false));
                break;
            case 3:
                holder = new TextItemHolder(inflater.inflate(R.layout.item_main_ad, parent, false));
                break;
            case 4:
                holder = new FloatViewHolder(inflater.inflate(R.layout.item_main_borrow, parent, false));
                break;
            case 6:
                holder = new ClickItemHolder(inflater.inflate(R.layout.item_main_add_new_folder, parent, false));
                break;
            case 7:
                holder = new FeedbackHolder(inflater.inflate(R.layout.item_main_feedback, parent, false));
                break;
            default:
                holder = new BookHolder(inflater.inflate(R.layout.item_main_book, parent, false));
                break;
        }

        return holder;
    }

    /**
     * 列表数据绑定.
     *
     * @param holder the holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookShelfItemInfo item = items.get(position);
        // Switches on the holder's type, which came from this same entry's getType(), so each cast
        // of item matches its holder. The ad holder is the only one not given the listener here.
        switch (holder.getItemViewType()) {
            case 5:
                ((CheckableBookHolder) holder).bind(position, itemActionListener);
                bindNativeBookHolder((CheckableBookHolder) holder, (BookInfo) item);
                break;
            case 2:
                ((FolderHolder) holder).bind(position, itemActionListener);
                bindFolderHolder((FolderHolder) holder, (BookShelfFolderInfo) item);
                break;
            case 3:
                bindAdHolder((TextItemHolder) holder, (BookAdInfo) item);
                break;
            case 4:
                ((FloatViewHolder) holder).bind(position, itemActionListener);
                bindBorrowHolder((FloatViewHolder) holder, (BookBorrowInfo) item);
                break;
            case 6:
                ((ClickItemHolder) holder).bind(position, itemActionListener);
                bindNewFolderHolder((ClickItemHolder) holder, (BookNewFolderInfo) item);
                break;
            case 7:
                ((FeedbackHolder) holder).bind(position, itemActionListener);
                bindFeedbackHolder((FeedbackHolder) holder, (FeedBackInfo) item);
                break;
            default:
                ((BookHolder) holder).bind(position, itemActionListener);
                bindBookHolder((BookHolder) holder, (BookInfo) item);
                break;
        }
    }

    /**
     * 条目holder数据绑定：真实文件
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindNativeBookHolder(CheckableBookHolder vHolder, BookInfo item) {
        String filePath = item.getBookPath();
        measureItemHeight(vHolder.itemView);
        vHolder.nameView.setText(item.getBookName());

        // Glide loads the cover from the local file through the EpubFileModel model, with
        // placeholder and error images chosen by file extension.
        Glide.with(context)
                .from(EpubFileModel.class)
                .fitCenter()
                .load(new EpubFileModel(filePath))
                .placeholder(getDefaultCoverRes(filePath))
                .error(getDefaultCoverRes(filePath))
                .into(vHolder.coverView);
        // Holders are recycled, so the checkbox is first hidden and, in edit mode, unchecked,
        // clearing any state left by the item bound before.
        vHolder.checkBox.setVisibility(View.INVISIBLE);
        if (controller.isEditMode()) {
            vHolder.checkBox.setChecked(false);
            vHolder.checkBox.setVisibility(View.VISIBLE);
            List<BookInfo> selectedBooks = controller.getSelectedBooks();
            if (selectedBooks != null && selectedBooks.size() > 0) {
                // contains relies on BookInfo equality, so the selected list must hold items equal
                // to the ones shown.
                vHolder.checkBox.setChecked(selectedBooks.contains(item));
            }
        }
    }

    /**
     * Load cover.
     *
     * @param coverView the cover view
     * @param url the url
     */
    private void loadCover(ImageView coverView, String url) {
        // Looks for a locally stored cover. Only the last path segment of the url is kept and
        // placed under the storage path's cover directory: covers/42.jpg becomes the storage path
        // + COVER_DIR + 42.jpg. An empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            String[] urlInfos = url.split("/");
            // split drops trailing empty strings, so a url made only of slashes gives an empty
            // array and loads nothing.
            if (urlInfos.length > 0) {
                String realUrl = ToolUtils.getStoragePath()
                        + PathConstants.COVER_DIR + urlInfos[urlInfos.length - 1];
                Glide.with(context)
                        .load(realUrl)
                        .centerCrop()
                        .error(R.drawable.default_book_cover)
                        .placeholder(R.drawable.default_book_cover)
                        .into(coverView);
            }
        }
    }

    /**
     * 条目holder数据绑定：图书.
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindBookHolder(BookHolder vHolder, BookInfo item) {
        // flag marks the book as borrowed; the tag also needs the card state that setItems cached.
        boolean flag = item.isBorrowed();
        vHolder.nameView.setText(item.getBookName());
        measureItemHeight(vHolder.itemView);
        // The remote cover goes into a BookCoverTarget, which tries the local cover copy if this
        // load fails.
        Glide.with(context)
                .load(item.getBookCoverPicUrl())
                .centerCrop()
                .error(R.drawable.default_book_cover)
                .placeholder(R.drawable.default_book_cover)
                .into(new BookCoverTarget(this, vHolder.coverView, item));

        // The update badge follows isBookUpdated, which checks network state on every bind.
        vHolder.updateView.setVisibility(isBookUpdated(item) ? View.VISIBLE : View.INVISIBLE);
        vHolder.borrowedTagView.setVisibility(flag && instead ? View.VISIBLE : View.INVISIBLE);
        vHolder.checkBox.setVisibility(View.INVISIBLE);
        if (controller.isEditMode()) {
            vHolder.checkBox.setChecked(false);
            vHolder.checkBox.setVisibility(View.VISIBLE);
            List<BookInfo> selectedBooks = controller.getSelectedBooks();
            if (selectedBooks != null && selectedBooks.size() > 0) {
                vHolder.checkBox.setChecked(selectedBooks.contains(item));
            }
        }
    }

    /**
     * Bind folder holder.
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindFolderHolder(FolderHolder vHolder, BookShelfFolderInfo item) {
        List<BookInfo> books = item.getBookInfos();
        measureItemHeight(vHolder.itemView);
        // a folder shows up to four covers
        for (int i = 0; i < 4; i++) {
            // Expects folderLayout to hold at least four ImageView children; slots past the
            // folder's book count are hidden.
            ImageView v = (ImageView) vHolder.folderLayout.getChildAt(i);
            boolean isNative = false;
            String url = null;
            String path = null;
            if (i < books.size()) {
                BookInfo bookInfo = books.get(i);
                path = bookInfo.getBookPath();
                isNative = bookInfo.isNativeBook();
                url = bookInfo.getBookCoverPicUrl();
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }

            // Local books load from their file the same way as in bindNativeBookHolder; other
            // books load from their cover url.
            if (isNative) {
                Glide.with(context)
                        .from(EpubFileModel.class)
                        .fitCenter()
                        .load(new EpubFileModel(path))
                        .placeholder(getDefaultCoverRes(path))
                        .error(getDefaultCoverRes(path))
                        .into(v);
            } else {
                Glide.with(context)
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.default_book_cover)
                        .placeholder(R.drawable.default_book_cover)
                        .into(v);
            }
        }

        // The folder's update badge shows when any of its books is updated; the scan stops at the
        // first match.
        boolean isUpdateStatu = false;
        for (int i = 0; i < books.size(); i++) {
            if (isBookUpdated(books.get(i))) {
                isUpdateStatu = true;
                break;
            }
        }
        vHolder.updateView.setVisibility(isUpdateStatu ? View.VISIBLE : View.INVISIBLE);
        vHolder.nameView.setText(item.getFolderName());
    }

    /**
     * 广告
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindAdHolder(TextItemHolder vHolder, BookAdInfo item) {
        String name = item.getName();
        vHolder.nameView.setText(name);
        measureItemHeight(vHolder.itemView);
    }

    /**
     * Bind new folder holder.
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindNewFolderHolder(ClickItemHolder vHolder, BookNewFolderInfo item) {

    }

    /**
     * Bind borrow holder.
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindBorrowHolder(FloatViewHolder vHolder, BookBorrowInfo item) {
        // The count text is the borrowed count, then File.separator, then a fixed 15. On Android
        // the separator is a slash, so 3 borrowed books show as 3/15.
        int borrownum = ApplicationData.instance.getUserManager().getUserInfo().getBorrowedCount();
        boolean isBorrowActive = ToolUtils.isBorrowCardActive();
        // The float view shows only in edit mode, and the count only while the borrow card is
        // active; the card state is read fresh here rather than taken from the cached value.
        vHolder.floatView.setVisibility(controller.isEditMode() ? View.VISIBLE : View.GONE);
        vHolder.numberView.setVisibility(isBorrowActive ? View.VISIBLE : View.GONE);
        vHolder.numberView.setText(borrownum + File.separator + "15");
        measureItemHeight(vHolder.itemView);
    }

    /**
     * Bind feedback holder.
     *
     * @param vHolder the v holder
     * @param item the item
     */
    private void bindFeedbackHolder(FeedbackHolder vHolder, FeedBackInfo item) {
        // Counts the rows taken by every entry except this feedback one, at three per row: 7
        // entries give ceil(6/3) = 2 rows, and 8 entries give ceil(7/3) = 3.
        double row = Math.ceil((getItemCount() - 1) / 3.0);
        vHolder.feedbackView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vHolder.feedbackView.setText(context.getString(R.string.book_shelf_feedback));
        float topDimen = context.getResources().getDimension(R.dimen.bookshelf_top_padding);
        float dimen = context.getResources().getDimension(R.dimen.bookshelf_feedback_height);
        float bottomDimen = context.getResources().getDimension(R.dimen.bookshelf_feedback_bottom_padding);
        // A non-zero spanCount is used here as the available height in pixels; when it is zero,
        // three item heights are used instead.
        int compar = spanCount != 0 ? spanCount : itemHeight * 3;
        // Example: spanCount 0, itemHeight 300, 2 rows, dimen 50, top 20 and bottom 30 give 900 -
        // 600 - 100 = 200 px of top padding. With 3 rows the result is -100, and the padding is
        // clamped to 0.
        double feedbackHeight = compar - row * itemHeight - dimen - topDimen - bottomDimen;
        vHolder.rootView.setPadding(0, Math.max(0, (int) feedbackHeight), 0, 0);
    }

    /**
     * Checks if is book updated.
     *
     * @param bookInfo the book info
     * @return true, if is book updated
     */
    private boolean isBookUpdated(BookInfo bookInfo) {
        boolean isUpdate = false;
        // Online, the flag comes from the in-memory update map and is true only when the book id
        // is present with the value true. Offline, it comes from the stored preference, which
        // defaults to false.
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            Map<String, Boolean> updateInfo = ApplicationData.getUpdateWarnInfo().isUpdateList;
            if (updateInfo != null &&
                    !updateInfo.isEmpty() &&
                    updateInfo.containsKey(bookInfo.getBookId()) &&
                    updateInfo.get(bookInfo.getBookId())) {
                isUpdate = true;
            }
        } else {
            Log.v("Update", "bookid=" + bookInfo.getBookId() + " isUpdate=" + PreferenceUtils.getBookUpdateBoolean(bookInfo.getBookId(), false));
            isUpdate = PreferenceUtils.getBookUpdateBoolean(bookInfo.getBookId(), false);
        }
        return isUpdate;
    }


    /**
     * Measure item height.
     *
     * @param view the view
     */
    private void measureItemHeight(View view) {
        // Measured once with unspecified width and height (a spec of 0) and then cached. Whichever
        // holder binds first sets the height, and nothing resets it, neither setItems nor
        // setSpanCount.
        if (itemHeight == 0) {
            view.measure(0, 0);
            itemHeight = view.getMeasuredHeight();
        }
    }

    /**
     * 默认封面
     *
     * @param url the url
     * @return the default cover res
     */
    private int getDefaultCoverRes(String url) {
        // The extension match ignores case: a.TXT gives the txt cover, b.epub the epub cover, and
        // any other or empty path the generic cover.
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().endsWith(".txt")) {
                return R.drawable.cover_default_txt;
            } else if (url.toLowerCase().endsWith(".epub")) {
                return R.drawable.cover_default_epub;
            }
        }
        return R.drawable.default_book_cover;
    }

    /**
     * Receives click and selection events from the bookshelf items.
     */
    public interface ItemActionListener {

        void onBookClick(int position);

        void onFolderClick(int position);

        void onAdClick(int position);

        void onBookLongClick(int position);

        void onNewFolderClick(int position);

        void onBorrowClick(int position);

        void onFeedbackClick(int position);

        /**
         * Receives a count of selected items, where the other callbacks receive a position.
         */
        void onSelectionChanged(int count);

        void onCheckChanged(int position);
    }

    /**
     * Stores the value used by bindFeedbackHolder and rebinds every entry, so the feedback padding
     * is recomputed.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        notifyDataSetChanged();
    }

    private int spanCount;

    /**
     * Checks if is epub file.
     *
     * @param url the url
     * @return true, if is epub file
     */
    public boolean isEpubFile(String url) {
        // True only for a non-empty url that ends in .epub, ignoring case.
        if (TextUtils.isEmpty(url) || !url.toLowerCase().endsWith(".epub")) {
            return false;
        }
        return true;
    }

    /**
     * Falls back to the locally stored cover when loading the cover from its url fails.
     */
    private class BookCoverTarget extends GlideDrawableImageViewTarget {

        /**
         * The adapter that loads the fallback cover.
         */
        final BookShelfAdapter adapter;

        /**
         * The book info.
         */
        final BookInfo bookInfo;

        /**
         * Instantiates a new book cover target.
         *
         * @param adapter the adapter
         * @param view the view
         * @param bookInfo the book info
         */
        public BookCoverTarget(BookShelfAdapter adapter, ImageView view, BookInfo bookInfo) {
            super(view);

            this.adapter = adapter;
            this.bookInfo = bookInfo;
        }

        /**
         * On load failed.
         *
         * @param e the e
         * @param errorDrawable the error drawable
         */
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // The parent shows the error drawable first; the adapter then tries the locally stored
            // cover in the same view.
            super.onLoadFailed(e, errorDrawable);
            this.adapter.loadCover(this.view, this.bookInfo.getBookCoverPicUrl());
        }
    }
}
