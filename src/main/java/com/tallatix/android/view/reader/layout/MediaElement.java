/*
 * Places an image or video on a reader page, draws it on the canvas and reacts to taps. draw and
 * drawAt decode a picture from an entry of the zip file at zipPath and stretch it into the
 * element's box. They recycle the bitmap right away, so every draw decodes again. drawThumbnail
 * first calls prepareLocalFile, which points zipPath at the downloaded file for resourceUrl. It
 * then draws mediaType 1 as an image, or mediaType 2 as a video's first frame with a play button.
 * onTouch then starts the video player when the play button is hit, or builds a photo browser
 * dialog for elements without that button.
 */
package com.tallatix.android.view.reader.layout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.view.controls.PhotoBrowserDialog;
import com.tallatix.android.view.reader.view.video.TDVideoActivity;
import com.tallatix.fenshu.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 多媒体元素
 *
 */
@NBSInstrumented
public class MediaElement extends PageElement {
    private String resourceUrl;
    private String resourceId;
    private String fileName;
    /**
     * 对应压缩文件内文件名
     */
    private String entryName = "";
    /**
     * 压缩文件路径
     */
    private String zipPath = "";

    /**
     * Chooses the thumbnail path: 1 draws the file as an image, 2 as a video frame with a play
     * button, anything else draws nothing.
     */
    private int mediaType;

    /**
     * Set only by the video branch of drawThumbnail. onTouch uses it as the play button's hit
     * area, and a null value sends the tap to the photo browser instead.
     */
    private Rect playButtonRect;

    /**
     * Each draw path recycles and clears this once drawing is done, so no bitmap is kept between
     * draws.
     */
    private Bitmap bitmap = null;

    private float posX;
    private float posY;
    private float viewWidth;
    private float viewHeight;
    /**
     * Set by scaleTo so scaling happens once; copy carries it over, so a copy of a scaled element
     * will not scale again.
     */
    boolean scaled = false;
    /**
     * Built on the first tap that reaches the photo browser branch and reused on later taps.
     */
    PhotoBrowserDialog controlsView = null;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int type) {
        mediaType = type;
    }

    @Override
    public int getType() {
        return TYPE_NORMAL;
    }

    @Override
    public void clearText() {
        // Frees any bitmap still held, then clears the entry name and text, so later zip decodes
        // have no entry to read.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        entryName = null;
        setText(null);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        InputStream inputStream = null;
        // Nothing is drawn while zipPath is empty, its initial value.
        if (!TextUtils.isEmpty(zipPath)) {
            if (bitmap == null) {
                ZipFile zipFile = null;
                // A failure opening the zip or entry is only logged and leaves bitmap null, and
                // the next step replaces it with the default book image.
                try {
                    // The ZipFile and the entry stream are both closed in finally.
                    zipFile = new ZipFile(zipPath);
                    inputStream = zipFile.getInputStream(new ZipEntry(entryName));
                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (bitmap == null) {
                // The fallback image lets a missing or undecodable entry still fill the element's
                // box.
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(), R.drawable.img_book_defult);
            }
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The whole bitmap is stretched into the element's box, so its aspect ratio is not
                // kept: a 200x100 image in a 100x100 element is squeezed horizontally.
                canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect((int) getX(), (int) getY(),
                        (int) (getX() + getWidth()), (int) (getY() + getHeight())), paint);
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public void drawAt(Canvas canvas, Paint paint, float left, float top) {
        InputStream inputStream = null;
        // Same decode as draw, but without the empty-zipPath check or the default image, so a
        // failed decode draws nothing.
        if (bitmap == null) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(zipPath);
                inputStream = zipFile.getInputStream(new ZipEntry(entryName));
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (bitmap != null) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The box is shifted by left and top: an element at (10, 20) drawn with left 100 and
            // top 0 lands at (110, 20).
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect((int) (getX() + left), (int) (getY()
                            + top), (int) (getX() + getWidth() + left), (int) (getY() + getHeight() + top)),
                    paint);
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 绘制媒体文件缩略图
     */
    @SuppressLint("NewApi")
    public void drawThumbnail(Canvas canvas, float w, float h) {
        // onTouch later overwrites these with the element's own size when it builds the photo
        // browser.
        viewWidth = w;
        viewHeight = h;
        // Nothing is drawn unless media is enabled and the download is complete; the bitmap
        // cleanup below runs either way.
        if (prepareLocalFile()) {
            switch (mediaType) {
                case 1:
                    // Here zipPath names the downloaded file itself, which is decoded whole and
                    // stretched over the full w by h area.
                    bitmap = ToolUtils.decodeFileBitmap(zipPath);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, (int) viewWidth,
                            (int) viewHeight), new Paint());
                    break;
                case 2:
                    // MediaMetadataRetriever needs API level 10; on older levels this case draws
                    // nothing and playButtonRect stays unset.
                    if (Build.VERSION.SDK_INT >= 10) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(zipPath);
                        bitmap = retriever.getFrameAtTime(0L);
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0,
                                (int) viewWidth, (int) viewHeight), new Paint());

                        Bitmap img = NBSBitmapFactoryInstrumentation.decodeResource(ApplicationData.instance.getResources(),
                                R.drawable.video_play);
                        // The play button is centred horizontally, with its bottom 33 dp above the
                        // view's bottom. With w 600, h 400, a 100x100 icon and 33 dp equal to 66
                        // px, it spans left 250, top 234, right 350, bottom 334.
                        playButtonRect = new Rect(
                                (int) (viewWidth - img.getWidth()) / 2,
                                (int) viewHeight - ToolUtils.dpToPx(33.0F) - img.getHeight(),
                                (int) (viewWidth + img.getWidth()) / 2,
                                (int) viewHeight - ToolUtils.dpToPx(33.0F));
                        canvas.drawBitmap(img, new Rect(0, 0, img.getWidth(), img.getHeight()), playButtonRect,
                                new Paint());
                    }
                    break;
                default:
                    break;
            }
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Only the finger-up action is handled; every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (playButtonRect != null && playButtonRect.contains((int) event.getX(), (int) event.getY())) {
                // Starts the video player on the downloaded file path, with the BookActivity
                // instance as context.
                Intent intent = new Intent(BookActivity.getInstance(), TDVideoActivity.class);
                intent.putExtra("source", zipPath);
                BookActivity.getInstance().startActivity(intent);
                return true;
            } else if (playButtonRect == null) {
                // Without a play button, the tap builds the photo browser from the zip entry and
                // the element's current position and size. A failure here is logged and the method
                // returns false.
                try {
                    if (controlsView == null) {
                        posX = getX();
                        posY = getY();
                        viewWidth = getWidth();
                        viewHeight = getHeight();
                        controlsView = new PhotoBrowserDialog(
                                BookActivity.getInstance(),
                                zipPath,
                                entryName,
                                posX,
                                posY,
                                viewWidth,
                                viewHeight);
                    }
                    // A new ResetCallback is attached on every tap, even when the dialog already
                    // existed.
                    controlsView.setCallback(new ResetCallback(this));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public PageElement copy() {
        // The copy keeps size, index, text, entry name, scale flag and resource data. It does not
        // keep position, zipPath, bitmap, play button or dialog, so its zipPath is empty until
        // setZipPath or prepareLocalFile sets it.
        MediaElement newImg = new MediaElement();
        newImg.setIndex(getIndex());
        newImg.setHeight(getHeight());
        newImg.setWidth(getWidth());
        newImg.setText(getText());
        newImg.setEntryName(entryName);
        newImg.scaled = scaled;
        newImg.mediaType = mediaType;
        newImg.resourceUrl = resourceUrl;
        newImg.resourceId = resourceId;
        newImg.fileName = fileName;
        return newImg;
    }

    @Override
    public boolean hasText() {
        String text = getText();
        return null != text && text.length() > 0;
    }

    @Override
    public void release() {
    }

    public void setZipPath(String ZipPath) {
        this.zipPath = ZipPath;
    }

    public void setEntryName(String name) {
        this.entryName = name;
    }

    public String getEntryName() {
        return this.entryName;
    }

    /**
     * 按宽高中较小值相对480等比缩放，只缩放一次
     */
    public void scaleTo(float newWidth, float newHeight) {
        // Example: with newWidth 720 and newHeight 1280, the smaller side 720 gives a rate of 1.5,
        // so a 200x100 element becomes 300x150. Later calls change nothing.
        if (!scaled) {
            scaled = true;
            float d = newWidth > newHeight ? newHeight : newWidth;
            float scaleRate = d / 480;
            setWidth(getWidth() * scaleRate);
            setHeight(getHeight() * scaleRate);
        }
    }

    /**
     * Uses resourceId as the task's MD5 and a directory under the books folder named by fileName.
     * zipPath is set to the target file even when the download is incomplete. With media disabled
     * or an empty resourceUrl it returns false and leaves zipPath untouched.
     */
    public boolean prepareLocalFile() {
        boolean result = false;
        if (!BookActivity.getInstance().isMediaDisabled() && !TextUtils.isEmpty(resourceUrl)) {
            DownloadTask task = new DownloadTask();
            task.setUrl(resourceUrl);
            task.setMd5(resourceId);
            task.setDir(ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + fileName);
            zipPath = task.getTargetFile().getAbsolutePath();
            result = task.isComplete();
        }
        return result;
    }
}
