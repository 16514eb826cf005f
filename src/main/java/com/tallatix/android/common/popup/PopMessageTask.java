/*
 * Priority task that decides whether a pop message is due and, if it is, shows it as an image
 * dialog. run checks the date window and the show limit, builds the dialog and wires the helper
 * listeners, which share the task's dialog and DAO fields. A tap on the image calls handleAction,
 * which dismisses the dialog and then downloads, opens a browser, starts an activity or opens a
 * book. Both paths of run end in errorCallback.onFinish: at once when nothing is shown, or from
 * the dismiss listener.
 */
package com.tallatix.android.common.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.database.ormlite.dao.PopMessageDao;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.download2.DownloadServiceManager;
import com.tallatix.android.common.task.PriorityTask;
import com.tallatix.android.common.task.TaskOptions;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.control.PageController;
import com.tallatix.fenshu.R;

public class PopMessageTask extends PriorityTask<PopMessageModel> {

    private static final String SEPARATOR = "@#@";

    private static final int STYLE_LARGE = 0;
    private static final int STYLE_SMALL = 1;

    private static final int ACTION_BROWSER = 2;
    private static final int ACTION_ACTIVITY = 3;
    private static final int ACTION_BOOK = 4;

    /**
     * Set when a reader-position popup is shown. It is static, so it stays true for the process,
     * and nothing in this class resets it.
     */
    public static boolean readerPopupShown = false;

    /**
     * Built in run; handleAction dismisses it without a null check, so it relies on run having
     * created it.
     */
    BaseDialog dialog;
    /**
     * Created at the start of run and read by PopDismissListener when the dialog closes.
     */
    PopMessageDao popMessageDao;

    public PopMessageTask(Context context, PopMessageModel data) {
        super(context, data);
    }

    @Override
    public int createId() {
        return 0x9000;
    }

    @Override
    public TaskOptions createOptions() {
        return null;
    }

    @Override
    public void run() {
        popMessageDao = new PopMessageDao();

        PopMessageModel model = getData();
        String pictureUrl = model.getPictureUrl();
        long currentTime = System.currentTimeMillis();
        long startDate = model.getLongStartDate();
        long endDate = model.getLongEndDate();
        int totalShownTimes = model.getShowTimes();
        int shownTimes = model.getLocalShownTimes();
        boolean isShowDaily = model.isShowEveryDay();
        // A daily popup whose last showing was not today starts its count again, so showTimes
        // limits showings per day. For example, a limit of 2 with 2 showings yesterday resets to 0
        // and shows.
        boolean isToday = DateUtils.isToday(model.getLocalLatestShowDate());
        if (isShowDaily && !isToday) {
            model.setLocalShownTimes(0);
            shownTimes = 0;
        }

        // Both date bounds are inclusive. With a limit of 3 and 3 showings counted, the else
        // branch runs.
        if (startDate <= currentTime && endDate >= currentTime && shownTimes < totalShownTimes) {
            View v = View.inflate(context, R.layout.dialog_pop_massage, null);
            dialog = new BaseDialog(context);

            ImageView ivClose = (ImageView) v.findViewById(R.id.close);
            ImageView ivPopImage = (ImageView) v.findViewById(R.id.pop_image);

            ivPopImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            applyStyle(ivPopImage, model.getShowStyle());

            // The cover stays in place until Glide delivers the bitmap to PopImageTarget.
            ivPopImage.setImageResource(R.drawable.pop_message_cover);
            com.bumptech.glide.Glide.with(context).load(pictureUrl).asBitmap().into(new PopImageTarget(this, ivPopImage));

            ivClose.setOnClickListener(new CloseClickListener(this));
            ivPopImage.setOnClickListener(new ImageClickListener(this, model));

            // Receives the possibly reset count so the DAO is updated with the same value the
            // check used.
            dialog.setOnDismissListener(new PopDismissListener(this, model, shownTimes));

            dialog.setCustomView(v);

            // Only a reader showing sets readerPopupShown.
            if (model.getShowPosition() == 1) {
                EventTracker.trackEvent("popup_mainpage_popup");
            } else if (model.getShowPosition() == 0) {
                EventTracker.trackEvent("popup_reader_popup");
                readerPopupShown = true;
            }
            // 弹窗弹出
            dialog.show();
        } else {
            // Nothing to show, so the task reports done at once without building a dialog.
            errorCallback.onFinish();
        }

    }

    /**
     * Sets the image size from dimension resources for styles 0 and 1; any other style keeps the
     * layout's own size. The cast requires the view's parent to be a FrameLayout.
     */
    private void applyStyle(ImageView iv, int style) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        Resources resources = context.getResources();

        if (style == STYLE_LARGE) {
            lp.width = resources.getDimensionPixelOffset(R.dimen.pop_large_width);
            lp.height = resources.getDimensionPixelOffset(R.dimen.pop_large_height);
        } else if (style == STYLE_SMALL) {
            lp.width = resources.getDimensionPixelOffset(R.dimen.pop_small_width);
            lp.height = resources.getDimensionPixelOffset(R.dimen.pop_small_height);

        }
    }

    @Override
    public void cancel() {
        // Does nothing before run builds a dialog or once the dialog is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    void handleAction(int action, String openUrl) {

        // Trimmed only when non-empty, so a null URL reaches the chosen action unchanged.
        if (!TextUtils.isEmpty(openUrl)) {
            openUrl = openUrl.trim();
        }

        // Dismiss comes first, so the dismiss listener records the showing whatever action
        // follows.
        dialog.dismiss();
        switch (action) {
            // Action 1 downloads the URL, 2 opens a browser, 3 starts an activity by class name
            // and 4 opens a book id. Unknown values only close the dialog.
            case 1:
                postEvent(openUrl);
                break;
            case ACTION_BROWSER:
                openBrowser(openUrl);
                break;
            case ACTION_ACTIVITY:
                startActivity(openUrl);
                break;
            case ACTION_BOOK:
                openBook(openUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores an empty URL; otherwise it queues a download of it through the shared download
     * service.
     */
    private void postEvent(String url) {
        if (!TextUtils.isEmpty(url)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setUrl(url);
            DownloadServiceManager.getInstance().download(downloadTask);
        }
    }

    /**
     * Requires context to be a BaseActivity, or the cast throws.
     */
    private void openBrowser(String url) {
        ((BaseActivity) context).openPopBrowser(url);
    }

    /**
     * If the reader is already open with a book, it is left first. For the same book every exit
     * flag is false; for another book the second flag depends on whether the current book is on
     * the shelf. The book is then opened from the shelf record's saved chapter and offset, or from
     * chapter 0 with default values when it has no shelf record.
     */
    private void openBook(String bookId) {
        // The cast runs before any type check, so context must be an Activity.
        Activity activity = (Activity) context;
        if (activity instanceof BookActivity) {
            BookActivity bookActivity = (BookActivity) activity;
            PageController controller = bookActivity.getPageController();
            if (controller != null) {
                if (controller.getBookInfo() != null) {
                    // Calls equals on bookId, so a null id fails here when a book is open.
                    if (bookId.equals(controller.getBookInfo().getBookId())) {
                        bookActivity.exitReader(false, false, false, false, "");
                    } else {
                        if (!bookActivity.isInBookShelf()) {
                            bookActivity.exitReader(true, true, true, false, "");
                        } else {
                            bookActivity.exitReader(true, false, true, false, "");
                        }
                    }
                }
            }
        }

        BookInfo bookInfo = new BookShelfDao().findByBookId(bookId);
        if (bookInfo != null) {
            AppDialogHelper.openBookReader(activity, bookInfo.getBookId(), bookInfo.getChapterInfo().getChapterNum(),
                    bookInfo.getChapterInfo().getChapterId(), bookInfo.getChapterInfo().getChapterOffset(),
                    bookInfo.getChapterTotalSize(), false);
        } else {
            AppDialogHelper.openBookReader(activity, bookId, 0, "", 0, -1, false);
        }
    }

    /**
     * Starts an activity by class name within this app's package. A null context or an empty name
     * does nothing, and launch errors are caught and printed.
     */
    private void startActivity(String component) {
        try {
            if (context != null && !TextUtils.isEmpty(component)) {
                Intent intent = new Intent();
                intent.setClassName(context, component);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
