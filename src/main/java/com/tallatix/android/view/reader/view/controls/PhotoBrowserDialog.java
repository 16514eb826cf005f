/*
 * Shows an image from a zip archive entry in a full-screen dialog, animating it in from the inset
 * rectangle given by left, top, right and bottom. The constructor builds the views, decodes the
 * image, starts the animation and shows the dialog. The image view lives in a static field that
 * the Back key, click and layout listeners read directly. Closing plays the reverse animation, and
 * its STATE_CLOSED report leads to dismiss, which cancels the dialog, clears the static field and
 * calls the DismissCallback.
 */
package com.tallatix.android.view.reader.view.controls;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@NBSInstrumented
public class PhotoBrowserDialog {
    private FrameLayout container;
    private Dialog dialog;
    private View browserView;
    RelativeLayout rootLayout;
    /**
     * A newer dialog overwrites this reference, and dismiss sets it to null.
     */
    static MyImageView imageView;
    BookActivity activity;
    private String zipPath;
    private String entryName;
    private Bitmap bitmap;
    private ViewTreeObserver observer;
    int screenWidth;
    int screenHeight;
    /**
     * Zero until LayoutListener measures it.
     */
    int statusBarHeight;
    /**
     * Insets from the screen edges for the image's start and end position; the animated width and
     * height are the display size minus both insets.
     */
    float left = 0;
    float top = 0;
    float right = 0;
    float bottom = 0;
    int displayWidth = 0;
    int displayHeight = 0;

    private DismissCallback callback = null;

    /**
     * Builds and shows the dialog at once; setCallback must be called before the image can close,
     * since dismiss calls the callback without a null check.
     */
    public PhotoBrowserDialog(BookActivity activity, String zipPath, String entryName, float left, float top, float right, float bottom) {
        this.activity = activity;
        this.zipPath = zipPath;
        this.entryName = entryName;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        initViews();
        showDialog();
    }

    private void initViews() {
        container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        browserView = View.inflate(activity, R.layout.photo_browser_view_layout, null);
        container.addView(browserView);
        browserView.bringToFront();
        rootLayout = (RelativeLayout) browserView.findViewById(R.id.photo_brower_view_layout_rl);
        imageView = (MyImageView) browserView.findViewById(R.id.photo_brower_view_layout_iv);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        Display display = activity.getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        // Excludes the page config's heightOffset, e.g. 1920 − 120 = 1800.
        displayHeight = display.getHeight() - activity.getPageConfig().heightOffset;

        imageView.setAlpha(250);
        rootLayout.getBackground().setAlpha(0);
        // Only posts the first frame, so the state listener set at the end of this method is in
        // place when that frame runs.
        imageView.animateTo(rootLayout, left, top, displayWidth - left - right, displayHeight - top - bottom);
        if (null == bitmap) {
            InputStream inputStream = null;
            ZipFile zipFile = null;
            try {
                // The entry is looked up by name. The stream and ZipFile are closed in finally,
                // and any failure is printed, leaving bitmap null and no layout listener
                // registered.
                zipFile = new ZipFile(zipPath);
                inputStream = zipFile.getInputStream(new ZipEntry(entryName));
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
                imageView.setImageBitmap(bitmap);
                imageView.setActivity(activity);
                observer = imageView.getViewTreeObserver();

                observer.addOnGlobalLayoutListener(new LayoutListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != zipFile) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        imageView.setImageBitmap(bitmap);
        imageView.setStateListener(new BrowserStateListener(this));
        imageView.setOnClickListener(new ImageClickListener(this));
    }

    private void showDialog() {
        dialog = new Dialog(activity, R.style.dialog_full_title);
        dialog.setContentView(container);
        dialog.setOnKeyListener(new BackKeyListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static MyImageView getImageView() {
        return imageView;
    }

    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    /**
     * Only a showing dialog is cancelled and has its static image view released, but the callback
     * runs whenever a dialog exists.
     */
    final void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                if (null != imageView) {
                    imageView.destroyDrawingCache();
                    imageView = null;
                }
            }
            callback.onDismiss();
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
