/*
 * Bottom-anchored reading progress dialog with a seek bar and previous/next chapter buttons, all
 * of whose events are forwarded to a ProgressListener. The enabled flag and progress are cached in
 * fields so they can be set before onCreate, and createView applies them when it builds the seek
 * bar. A separate non-focusable popup shows a percentage and a content line, driven by the caller
 * through showPopup, updateText and dismissPopup.
 */
package com.tallatix.android.view.reader.view.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

/**
 * 阅读界面拖动进度条
 */
@NBSInstrumented
public class ReadProgressDialog extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Cached seek bar settings, which are the only record while the view does not exist yet.
     */
    private boolean enabled = true;
    private TextView percentText;
    private TextView contentText;
    private PopupWindow popup;
    private ProgressListener listener;
    private SeekBar progressSeekBar;
    private int progress;

    public ReadProgressDialog(Context context) {
        super(context, R.style.book_menu);
    }

    public ReadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside or pressing Back cancels the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(createView());
        configureWindow(this);
    }

    private void configureWindow(ReadProgressDialog dialog) {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Anchors the window to the bottom, full width and as tall as its content.
        win.setGravity(Gravity.BOTTOM);
        win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        win.setAttributes(winParams);
        win.setWindowAnimations(R.style.BookShelf_bottom_DialogAnimation);
    }


    public View createView() {
        View root = View.inflate(getContext(), R.layout.dialog_book_read_progress, null);
        progressSeekBar = (SeekBar) root.findViewById(R.id.progress_seek_bar);

        View nextChapterView = root.findViewById(R.id.next_chapter);
        nextChapterView.setOnClickListener(this);
        root.findViewById(R.id.previous_chapter).setOnClickListener(this);

        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setEnabled(enabled);
        // When the cached value differs from the bar's initial progress, SeekBar reports the
        // change to onProgressChanged, so the listener must already be set.
        setProgress(progress);
        return root;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Works before onCreate: the value is stored and applied later by createView.
     */
    public void setSeekEnabled(boolean enabled) {
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(enabled);
        }
        this.enabled = enabled;
    }

    /**
     * Primary and secondary progress get the same value, e.g. 42 and 42; before onCreate only the
     * cached field changes.
     */
    public void setProgress(int progress) {
        if (progressSeekBar != null) {
            progressSeekBar.setProgress(progress);
            progressSeekBar.setSecondaryProgress(progress);
        }
        this.progress = progress;
    }

    /**
     * 显示菜单条的提示
     */
    public void showPopup(View parent, String percent, String content) {
        // Each call inflates a new popup and overwrites the popup and text fields, so dismissPopup
        // and updateText reach only the latest one.
        View popupView = View.inflate(getContext(), R.layout.dialog_show_layout, null);
        percentText = (TextView) popupView.findViewById(R.id.dialog_show_layout_percent_tv);
        percentText.setText(percent);
        contentText = (TextView) popupView.findViewById(R.id.dialog_show_layout_tv);
        contentText.setText(content);
        // Half the screen width wide and as tall as its content, shown centred 70 dp above the
        // bottom edge of the parent's window.
        popup = new PopupWindow(popupView, (int) (ToolUtils.getScreenWidth() * 0.5), LayoutParams.WRAP_CONTENT);
        popup.setFocusable(false);
        popup.setAnimationStyle(R.style.menubar_anim);
        popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ToolUtils.dpToPx(70));
        if (Build.VERSION.SDK_INT < 24) {
            popup.update();
        }
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    public void updateText(String percent, String content) {
        // Only percentText is checked because showPopup assigns both views together; before any
        // showPopup this does nothing.
        if (percentText != null) {
            percentText.setText(percent);
            contentText.setText(content);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seek bar and button events reach listener without a null check, so setListener must be
        // called before the dialog is shown.
        listener.onSeekProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        listener.onStartTracking(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onStopTracking(seekBar);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatch is by view id, and clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.previous_chapter:
                listener.onPreviousChapter();
                break;
            case R.id.next_chapter:
                listener.onNextChapter();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface ProgressListener {

        public void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        public void onPreviousChapter();

        public void onNextChapter();

        public void onStartTracking(SeekBar seekBar);

        public void onStopTracking(SeekBar seekBar);
    }

}
