/*
 * Serves an expandable list in which each group is a chapter number and each child a Line from an
 * IReaderService. Every service call can throw RemoteException; each one is caught and turned into
 * an empty, zero or null result. Groups render as zero-height views, so the chapters read as one
 * continuous column of lines. The service and the BookInfo may arrive in either order: the second
 * one opens the book in the service, and the list stays empty until both are set. Settings changes
 * and reloads lay the chapters out again and then call notifyDataSetChanged.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.view.dialog.BulkBuyDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll mode's list of a book: one group a chapter (a server chapter by its number, or an 8 KB
 * block of a local file), whose children are the chapter's lines as ReaderService lays them out.
 * A chapter still to be bought shows its buy page, one that could not be loaded a retry page.
 */
public class ChapterAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate the buy and retry pages and to build plain Views.
     */
    final Context context;
    /** The reader that hosts the list, when it is the chapter reader. */
    final BookActivity readerView;
    /** Gets the answer of buying the whole book from the buy page. */
    final Handler handler = new BuyHandler(this);
    BulkBuyDialog buyDialog;
    /**
     * Set by the layout; the buy handler reloads through its list view when it is present.
     */
    private UpAndDownLayout layout;
    private IReaderService readerService;
    private BookInfo bookInfo;

    public ChapterAdapter(Context context) {
        this.context = context;
        this.readerView = context instanceof BookActivity ? (BookActivity) context : null;
    }

    /** Reloads the chapters once the server has sold the book; shows its message otherwise. */
    static class BuyHandler extends Handler {
        final ChapterAdapter adapter;

        BuyHandler(ChapterAdapter adapter) {
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            ResponseInfo info = (ResponseInfo) msg.obj;
            // Status 100 shows the success toast and reloads; 141 reloads without a toast; any
            // other status shows the server's message.
            if (info.getStatus() == 100 || info.getStatus() == 141) {
                if (info.getStatus() == 100) {
                    ToolUtils.showToast(ToolUtils.getString(R.string.serial_book_buy_sucess_message), false);
                }
                if (adapter.layout != null) {
                    adapter.layout.getListView().reloadChapter();
                }
            } else {
                ToolUtils.showToast(info.getMessage(), false);
            }
        }
    }

    /** A text line of a chapter, drawn as the service laid it out. */
    public static class ChapterHeaderView extends BaseView {
        public ChapterHeaderView(Context context) {
            super(context);
            // Needed so that the View system calls onDraw for this view.
            setWillNotDraw(false);
        }

        @Override
        public void setLine(Line line) {
            super.setLine(line);
            // The row is exactly as tall as the service laid the line out, with 22 dp of padding
            // on each side.
            setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line.lineHeight));
            setPadding(ToolUtils.dpToPx(22), 0, ToolUtils.dpToPx(22), 0);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (line != null) {
                canvas.save();
                // The canvas is shifted by the left padding and restored afterwards, so the line
                // draws inside the padding without moving later drawing.
                canvas.translate(getPaddingLeft(), 0);
                line.drawWithoutOffset(canvas);
                canvas.restore();
            }
        }
    }

    void setLayout(UpAndDownLayout layout) {
        this.layout = layout;
    }

    void setReaderService(IReaderService readerService) {
        this.readerService = readerService;
        // Whichever of the service and the book arrives second calls updateBook, so the two
        // setters may run in either order.
        if (bookInfo != null) {
            updateBook();
        }
    }

    IReaderService getReaderService() {
        return readerService;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /** Opens the book in the service; its chapters are laid out from then on. */
    void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        if (readerService != null) {
            updateBook();
        }
    }

    private void updateBook() {
        // A failed call is only printed as a stack trace, and the adapter carries on.
        try {
            readerService.updateBook(new Book(bookInfo));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** New reading settings: the chapters are laid out again with them. */
    void setBookSetting(BookSettingInfo settings) {
        try {
            readerService.applyBookSettings(settings);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The list then asks again for the group and child counts and the lines.
        notifyDataSetChanged();
    }

    /** Lays the chapters out again from their files, as after a chapter was bought. */
    void reload() {
        // Passes null settings to the service and refreshes the list, as any settings change does.
        setBookSetting(null);
    }

    void refresh() {
        notifyDataSetChanged();
    }

    /** The chapter of a group, with its name and type as the chapter table keeps them. */
    private Chapter chapter(int groupPosition) {
        // A new ChapterDao is made for each lookup, keyed by the book id and the group position as
        // chapter number. With no book or no row, the chapter has an empty id and name but the
        // right number.
        ChapterInfo info = bookInfo == null ? null : new ChapterDao().getChapter(bookInfo.getBookId(), groupPosition);
        return info != null ? new Chapter(info) : new Chapter("", groupPosition, "");
    }

    /** The line of the chapter that holds the character offset. */
    int getChildPosition(int chapterNum, int charOffset) {
        try {
            return readerService.getPosition(chapterNum, charOffset);
        } catch (RemoteException e) {
            // A failed call falls back to the chapter's first line.
            return 0;
        }
    }

    /** The lines a screen shows from the given line of a chapter on. */
    List<Line> getChildLines(int chapterNum, int childPosition) {
        try {
            return readerService.getLines(readerService.getLine(chapterNum, childPosition), true);
        } catch (RemoteException e) {
            return new ArrayList<Line>();
        }
    }

    @Override
    public int getGroupCount() {
        // The list is empty until both the book and the service are set, so nothing is asked of a
        // missing service.
        if (bookInfo == null || readerService == null) {
            return 0;
        }
        try {
            // A book with a local file has one group per block the service counts; otherwise there
            // is one more group than the chapter total, so 120 chapters give groups 0 to 120.
            return new Book(bookInfo).hasFile() ? readerService.getPageCount() : bookInfo.getChapterTotalSize() + 1;
        } catch (RemoteException e) {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // The child count comes from the service, for the chapter as the chapter table
            // describes it.
            return readerService.getChapterLength(chapter(groupPosition));
        } catch (RemoteException e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Line getChild(int groupPosition, int childPosition) {
        try {
            return readerService.getLine(groupPosition, childPosition);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so the list does not match rows by id
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are zero high and reused, so no group row ever shows between chapters.
        if (convertView == null) {
            convertView = new View(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Line line = getChild(groupPosition, childPosition);
        // A line that the service could not supply becomes an empty view.
        if (line == null) {
            return new View(context);
        }
        int type = line.getChapter().getType();
        BaseView view;
        // Type 2 and type 3 views are inflated anew on every call; only text lines reuse
        // convertView.
        if (type == 2) {
            view = (BaseView) LayoutInflater.from(context).inflate(R.layout.upanddown_order_view, parent, false);
            ((TextView) view.findViewById(R.id.upanddown_order_title)).setText(line.getChapter().getTitle());
            ((TextView) view.findViewById(R.id.upanddown_order_price)).setText(
                    context.getString(R.string.upanddown_order_price, line.getChapter().getPrice()));
            // The first two buttons share a listener class and are told apart by the flag: false
            // for the chapter button, true for the whole-book button.
            view.findViewById(R.id.upanddown_order_buy).setOnClickListener(new BuySingleChapterListener(this, line, false));
            view.findViewById(R.id.upanddown_order_buy_book).setOnClickListener(new BuySingleChapterListener(this, line, true));
            view.findViewById(R.id.upanddown_order_buy_chapters).setOnClickListener(new BuyChaptersListener(this, line));
        } else if (type == 3) {
            view = (BaseView) LayoutInflater.from(context).inflate(R.layout.upanddown_no_net_view, parent, false);
            view.findViewById(R.id.upanddown_no_net_retry).setOnClickListener(new ChapterDownloadListener(this, line));
        } else {
            view = convertView instanceof ChapterHeaderView ? (BaseView) convertView : new ChapterHeaderView(context);
        }
        view.setLine(line);
        // Text rows set their height in setLine; the buy and retry pages get theirs here, from the
        // same line height.
        if (type == 2 || type == 3) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line.lineHeight));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
