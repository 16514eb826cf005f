/*
 * Decodes the picture named by the intent's data into ClipZoomImageView, or closes with a toast
 * when it cannot be read. Confirm starts ClipTaskRunnable on a new thread with a loading dialog.
 * clip writes the crop to avatar.png in the cache folder. onClipFinished then either reports
 * failure or uploads the file to UPLOAD_URL through AccountTasks with ClipUploadCallBack, which
 * receives the dialog and the path.
 */
package com.tallatix.android.view.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.ClipZoomImageView;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.fenshu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture in the intent's data to the avatar square, then uploads it; the result
 * (ClipUploadCallBack) carries the cropped file's path in the "path" extra.
 */
public class ClipActivity extends BaseActivity implements View.OnClickListener {

    /** Where the avatar is uploaded. */
    private static final String UPLOAD_URL = "/ci/userinfo/uploadImage";

    ClipZoomImageView clipView;
    /** The path of the cropped picture, or null when it could not be written. */
    String clipResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip);
        clipView = (ClipZoomImageView) findViewById(R.id.clip_image);
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stream error and an undecodable picture both leave bitmap null; returning after finish
        // keeps a null bitmap out of the view.
        if (bitmap == null) {
            ToolUtils.showToast(getString(R.string.clip_load_failed), false);
            finish();
            return;
        }
        clipView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clip_cancel) {
            finish();
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this, getString(R.string.clip_uploading), false, true);
        // Cropping and writing the PNG run on a separate thread; the dialog goes along so it can
        // be closed when the work ends.
        new Thread(new ClipTaskRunnable(this, dialog)).start();
    }

    /** Writes the cropped square to a file; runs off the main thread. */
    String clip() {
        try {
            Bitmap bitmap = clipView.clip();
            // The name is fixed, so each crop overwrites the previous avatar.png.
            File file = new File(ToolUtils.getStoragePath() + PathConstants.CACHE_DIR, "avatar.png");
            // Creates the cache folder on first use; without it, FileOutputStream would fail.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    void onClipFinished(LoadingDialog dialog, String path) {
        // Null means clip failed; the dialog is closed here because no upload follows.
        if (path == null) {
            dialog.dismiss();
            ToolUtils.showToast(getString(R.string.clip_failed), false);
            return;
        }
        FileUploadBean upload = new FileUploadBean();
        upload.setUrl(UPLOAD_URL);
        upload.setFile(new File(path));
        new AccountTasks().uploadFile(new ClipUploadCallBack(this, dialog, path), upload, this, null, false, false, false);
    }
}
