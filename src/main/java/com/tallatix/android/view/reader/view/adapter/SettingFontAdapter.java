/*
 * Backs the reader's font list. Each row shows a font's preview, size, price and a progress
 * button, all read from the FontDownloadManager singleton by position. getView rebinds a recycled
 * FontViewHolder, then draws the price and a download state taken from the manager's task status
 * and the files on disk. Taps go to one shared click listener and task events to one shared
 * download listener. Both find the row through holders stored in tags, and both call back here for
 * the popup, the data warning, file deletion and the selected font id.
 */
package com.tallatix.android.view.reader.view.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.tallatix.android.common.database.ormlite.table.SettingFontModel;
import com.tallatix.android.common.download2.FontDownloadManager;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.android.view.dialog.FontDownloadDialog;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.android.view.customControls.ProgressButton;
import com.tallatix.fenshu.R;

import java.io.File;

/**
 * 字体Adapter
 */

public class SettingFontAdapter extends BaseAdapter
{

    protected Context context;
    /**
     * This stays null until setFontSelectListener is called; while null, a downloaded font is
     * extracted but not applied.
     */
    FontSelectListener listener;
    public static final String USED_TEXT = "使用";
    public static final String USING_TEXT = "使用中";
    private static final String DOWNLOAD_TEXT = "下载";
    /**
     * -1 until setSelectedFontId is called, so no row shows as in use. Each font id is compared
     * with this value to choose the in-use text.
     */
    int selectedFontId = -1;
    /**
     * These are the values the holder's state field takes. updateNotDownloaded sets 1,
     * updateDownloading sets 2 and setPurchased sets 3, and the click handler branches on them.
     */
    private static final int STATE_QUEUED = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DOWNLOADING = 3;
    private LayoutInflater inflater;
    static String LOG_TAG = "tadu:BookSettingFontAdapter";
    /**
     * Created on the first non-Wi-Fi download and then reused. Its buttons are rebound on every
     * show, and the continue and cancel listeners both dismiss it.
     */
    MessageDialog dialog;
    private FontDownloadDialog popupMenu;
    private static final long LARGE_FILE_THRESHOLD = 5 * 1024 * 1024;
    /**
     * Both listeners serve every row and task and hold no holder of their own; they locate the row
     * through view and task tags.
     */
    FileDownloadListener downloadListener = new FontDownloadListener(this);
    private View.OnClickListener clickListener = new FontItemClickListener(this);

    public SettingFontAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return FontDownloadManager.getInstance().getFontCount();
    }

    @Override
    public Object getItem(int postion)
    {
        return FontDownloadManager.getInstance().getFontAt(postion);

    }

    @Override
    public long getItemId(int postion)
    {
        // Positions double as ids, so an id follows the manager's order rather than the font.
        return postion;
    }

    public void setSelectedFontId(int fontId)
    {
        this.selectedFontId = fontId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FontViewHolder holder;
        // Only a freshly inflated row gets a new holder and the click listener; a recycled row
        // keeps both and is rebound below.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_setting_font, null);
            holder = new FontViewHolder(convertView);
            holder.actionButton.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FontViewHolder) convertView.getTag();
        }
        SettingFontModel model = FontDownloadManager.getInstance().getFontAt(position);
        int status = FontDownloadManager.getInstance().getTaskStatus(model);
        ToolUtils.log(LOG_TAG, model.getImage());
        com.bumptech.glide.Glide.with(context).load(model.getImage()).asBitmap().into(new FontImageTarget(this,holder));
        // Rebinding taskId and position here lets callbacks for the row's previous font be
        // recognised and dropped.
        holder.bindTask(model.getTaskId(), position);
        holder.actionButton.setTag(holder);
        if (FontDownloadManager.getInstance().isCompleted(status))
        {
            holder.sizeText.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.sizeText.setVisibility(View.VISIBLE);
        }
        holder.sizeText.setText(model.getFileLengthString());
        bindPriceView(holder, model);
        FontDownloadManager.getInstance().setTaskListener(holder.taskId, holder);
        holder.actionButton.setEnabled(true);
        // When the manager reports that it is not running, the button is disabled and no download
        // state is drawn.
        if (FontDownloadManager.getInstance().isRunning())
        {
            // 1: pending, 6: started, 2: connected
            if (status == 1 || status == 6 || status == 2)
            {
                // Active tasks take their bytes from the manager. For example, 1,048,576 of
                // 4,194,304 bytes draws 25 and stores progress 0.25.
                holder.updateDownloading(status, FontDownloadManager.getInstance().getDownloadedBytes(model.getTaskId()),
                        FontDownloadManager.getInstance().getTotalBytes(model.getTaskId()));

            }
            else if (new File(model.getPath()).exists() || new File(com.liulishuo.filedownloader.util.FileDownloadUtils.getTempPath(model.getPath())).exists())
            {
                // A file or its temp file exists on disk. A completed status shows the row as
                // finished, status 3 shows progress, and any other status shows the download
                // button with the bytes already received.
                if (FontDownloadManager.getInstance().isCompleted(status))
                {
                    boolean isUsed = FontDownloadManager.getInstance().getFontAt(holder.position).getFontId() == selectedFontId;
                    holder.setPurchased(isUsed);
                }
                else if (status == 3)
                {
                    holder.updateDownloading(status, FontDownloadManager.getInstance().getDownloadedBytes(model.getTaskId()),
                            FontDownloadManager
                                    .getInstance().getTotalBytes(model.getTaskId()));
                }
                else
                {
                    holder.updateNotDownloaded(status, FontDownloadManager.getInstance().getDownloadedBytes(model.getTaskId()),
                            FontDownloadManager
                                    .getInstance().getTotalBytes(model.getTaskId()));
                }
            }
            else
            {
                // With nothing on disk, the row starts from 0 whatever the status.
                holder.updateNotDownloaded(status, 0, 0);
            }
        }
        else
        {
            ToolUtils.log(LOG_TAG, "状态: 加载中...");
            holder.actionButton.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Deletes only the downloaded file at the model path, not an extracted .ttf. Status 0 takes
     * the not-downloaded log branch, and the progress returns to 0.
     */
    void deleteFontFile(SettingFontAdapter.FontViewHolder holder)
    {
        new File(FontDownloadManager.getInstance().getFontAt(holder.position).getPath()).delete();
        holder.actionButton.setEnabled(true);
        holder.updateNotDownloaded(0, 0, 0);
    }

    /**
     * The popup is reused, so each call replaces its type, amount, size and listener, and only the
     * latest listener receives the choice. Type 1 comes from the charge prompt and type 2 from the
     * low-balance error.
     */
    public void showDownloadPopup(FontDownloadDialog.ChoiceListener listener, int price, int type, String fileSize)
    {
        if (popupMenu == null)
        {
            popupMenu = new FontDownloadDialog(context);
        }

        popupMenu.setActionState(type);

        popupMenu.showPrice(price);
        popupMenu.setTrafficCost(fileSize);
        popupMenu.setListener(listener);
        popupMenu.show();
        EventTracker.trackEvent("reader_menu_type_changetype_download_popup");
    }

    /**
     * On Wi-Fi the callback runs at once with no dialog. On any other connection type the user
     * must confirm, and fileSize is shown as the data cost.
     */
    void showDataWarningDialog(DownloadFileServer.MobileConfirmCallback confirmCallBack, String fileSize)
    {
        if (ToolUtils.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)
        {
            confirmCallBack.onConfirm();
        }
        else
        {
            if (dialog == null)
            {
                dialog = new MessageDialog(context);
            }
            dialog.setConfirmButton("继续下载", new ContinueDownloadListener(this, confirmCallBack));
            dialog.setCancelButton("取消", new CancelDownloadListener(this));
            dialog.setTitleText("提示");
            dialog.setContentText("您当前数据网络流量，下载字体会消耗" + fileSize + "流量，是否继续下载？");
            dialog.show();
        }
    }

    /**
     * The charge type picks the layout. Types 0 and unknown show no price, and type 2 shows only
     * the limited-free icon. Type 3 shows the sale with the full price struck through, and type 4
     * shows the full price alone. tadouText is visible only for types 3 and 4.
     */
    public void bindPriceView(SettingFontAdapter.FontViewHolder holder, SettingFontModel model)
    {
        String sValue = String.valueOf(model.getPrice());
        String sale = String.valueOf(model.getSale());
        switch (model.getIsCharged())
        {
            case 0:
                holder.priceText.setText("");
                holder.saleText.setText("");
                holder.statusIcon.setVisibility(View.GONE);
                holder.tadouText.setVisibility(View.GONE);
                break;
            case 2:
                holder.priceText.setText("");
                holder.saleText.setText("");
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.setting_font_free_limit);
                holder.tadouText.setVisibility(View.GONE);
                break;
            case 3:
                holder.priceText.setText(sale);
                SpannableString spannableString = new SpannableString(sValue);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, sValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.saleText.setText(spannableString);
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.setting_font_sale);
                holder.tadouText.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.priceText.setText(sValue);
                holder.saleText.setText("");
                holder.statusIcon.setVisibility(View.GONE);
                holder.tadouText.setVisibility(View.VISIBLE);
                break;
            default:
                holder.priceText.setText("");
                holder.saleText.setText("");
                holder.statusIcon.setVisibility(View.GONE);
                holder.tadouText.setVisibility(View.GONE);
        }
    }

    public void setFontSelectListener(FontSelectListener listener)
    {
        this.listener = listener;
    }

    /**
     * Does nothing if no popup has been created yet.
     */
    public void dismissPopup()
    {
        if (popupMenu != null)
        {
            popupMenu.dismissAll();
        }
    }

    /**
     * The click listener calls onFontStateChanged(false, id) before onFontApplied. onFontApplied
     * receives the hash name used for the .ttf file and the display name.
     */
    public interface FontSelectListener
    {
        void onFontApplied(String hashFontName, String fontName);

        void onFontStateChanged(boolean isEnable, int fontId);
    }

    /**
     * Caches a row's views and tracks which task and position the row shows, along with the state,
     * progress fraction and byte size that the click handler reads.
     */
    public static class FontViewHolder
    {
        private View itemView;
        ImageView thumbImage;
        private TextView sizeText;
        private TextView priceText;
        private TextView saleText;
        private ImageView statusIcon;
        private ProgressButton actionButton;
        private TextView tadouText;
        int state;
        int position;
        int taskId;
        /**
         * A fraction from 0 to 1 of sofar over total, compared with the pause thresholds.
         */
        float progress;
        float totalSize;

        public FontViewHolder(View convertView)
        {
            itemView = convertView;
            bindViews();
        }

        private View findView(int id)
        {
            return itemView.findViewById(id);
        }

        /**
         * Must run on every getView, because otherwise a recycled holder keeps another font's task
         * and position.
         */
        public void bindTask(int taskId, int position)
        {
            this.taskId = taskId;
            this.position = position;
        }

        /**
         * Fills the button to 100 and shows the in-use or use text; isUsed also selects the
         * finished style.
         */
        public void setPurchased(boolean isUsed)
        {
            actionButton.updateProgress(100);
            ToolUtils.log(LOG_TAG, "状态: 下载完成");
            actionButton.showFinished(isUsed, isUsed ? USING_TEXT : USED_TEXT);
            state = STATE_DOWNLOADING;
        }

        public void updateNotDownloaded(final int status, final long sofar, final long total)
        {
            ToolUtils.log(LOG_TAG, "updateNotDownloaded status:" + status + ",sofar:" + sofar + ",total:" + total);
            // The progress fields change only when both counts are positive. Otherwise the bar
            // shows 0, and progress and totalSize keep their earlier values.
            if(sofar > 0 && total > 0){
                final float percent = sofar
                        / (float) total;
                totalSize = total;
                progress = percent;
                actionButton.updateProgress((int) (percent * 100));
            }else{
                actionButton.updateProgress(0);
            }

            switch (status)
            {
                case -2:
                    ToolUtils.log(LOG_TAG, "状态: 暂停");
                    break;
                case -1:
                    ToolUtils.log(LOG_TAG, "状态: 出错");
                    break;
                default:
                    ToolUtils.log(LOG_TAG, "状态: 未下载");
                    break;
            }
            actionButton.setActionText(DOWNLOAD_TEXT);
            state = STATE_QUEUED;
        }

        public void updateDownloading(final int status, final long sofar, final long total)
        {
            ToolUtils.log(LOG_TAG, "updateDownloading status:" + status + ",sofar:" + sofar + ",total:" + total);
            // For example, 3,145,728 of 5,242,880 bytes gives 0.6, and the button shows 60.
            final float percent = sofar
                    / (float) total;
            totalSize = total;
            progress = percent;
            actionButton.updateDownloadProgress((int) (percent * 100));
            switch (status)
            {
                case 3:
                    ToolUtils.log(LOG_TAG, "状态: 下载中...");
                    break;
                case 2:
                    ToolUtils.log(LOG_TAG, "状态: 已连接上");
                    break;
                case 1:
                    ToolUtils.log(LOG_TAG, "状态: 队列中");
                    break;
                case 6:
                    ToolUtils.log(LOG_TAG, "状态: 开始下载");
                    break;
                default:
                    ToolUtils.log(LOG_TAG, "状态: 正在下载");
                    break;
            }
            // Any status, including unknown ones, leaves the holder in the state that the click
            // handler pauses.
            state = STATE_CONNECTED;
        }

        private void bindViews()
        {
            thumbImage = (ImageView) findView(R.id.task_image);
            sizeText = (TextView) findView(R.id.task_size);
            priceText = (TextView) findView(R.id.price);
            saleText = (TextView) findView(R.id.sale);
            tadouText = (TextView) findView(R.id.task_tadou);
            statusIcon = (ImageView) findView(R.id.status);
            actionButton = (ProgressButton) findView(R.id.task_action_btn);
        }
    }
}
