/*
 * Shows the font choices and applies the one picked. onCreate starts the font download manager,
 * binds the list adapter and asks FontListLoader for the server list, whose answer arrives through
 * the CategoryListener methods: onLoadedMore hands the list to the manager, loads a preview image
 * and posts a list refresh on the handler. The adapter reports a pick through FontSelectListener,
 * which stores the font with setFont and moves the check mark with updateSelection. The manager
 * started in onCreate is released in onDestroy.
 */
package com.tallatix.android.view.reader;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallatix.android.common.download2.FontDownloadManager;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.json.SettingFontListBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.category.CategoryListener;
import com.tallatix.android.view.reader.data.FontListLoader;
import com.tallatix.android.view.reader.view.adapter.SettingFontAdapter;
import com.tallatix.fenshu.R;

import java.lang.ref.WeakReference;

/**
 * The reader's font page: the system font and the fonts the server lists, which are downloaded
 * (and bought where they cost) through the font download manager. The chosen font is stored in
 * the book settings; the reader lays its pages out with it when it comes back to the front.
 */
public class BookSettingFontActivity extends BaseActivity implements CategoryListener,
        SettingFontAdapter.FontSelectListener, View.OnClickListener {
    /**
     * Created with the activity on the main thread, so runnables posted from a() or onLoadedMore
     * run there whichever thread calls them.
     */
    final Handler handler = new Handler();
    FontDownloadManager fontManager;
    SettingFontAdapter fontAdapter;
    /** Told when the font list could not be loaded; retry reloads it. */
    Dialog fontDialog;
    private BookSettingInfo settings;
    private View systemFontCheck;
    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_setting_font_activity);
        settings = PreferenceUtils.getBookSettings();
        fontManager = FontDownloadManager.getInstance();
        // Reads the downloaded fonts first: the list's adapter counts them.
        fontManager.startDownload(new WeakReference<BookSettingFontActivity>(this));
        findViewById(R.id.book_setting_font_back).setOnClickListener(this);
        findViewById(R.id.book_setting_font_system).setOnClickListener(new SystemFontClickListener(this));
        systemFontCheck = findViewById(R.id.book_setting_font_system_check);
        previewImage = (ImageView) findViewById(R.id.book_setting_font_preview);
        fontAdapter = new SettingFontAdapter(this);
        fontAdapter.setFontSelectListener(this);
        ((ListView) findViewById(R.id.book_setting_font_list)).setAdapter(fontAdapter);
        // Only the exact style "default" counts as the system font, and TextUtils.equals gives
        // false for a null style. Either way -1 goes as the font id, the same id updateSelection
        // uses for the system font.
        updateSelection(TextUtils.equals(settings.getFontStyle(), "default"), -1);
        // Called only after the adapter is bound, since the answer feeds the list.
        reloadFonts(false);
    }

    /** Asks the server for the font list again; a failure puts up the retry dialog. */
    void reloadFonts(boolean showError) {
        // A new loader is made on every call and given this activity, which takes list results
        // through onLoaded, onLoadedMore and onError.
        new FontListLoader(this).loadFontList();
    }

    /** The download service connected or went away: the rows show its state again. */
    public void a() {
        // Posts instead of refreshing directly, so a call from another thread still updates the
        // rows on the main thread.
        handler.post(new FontListRefreshRunnable(this));
    }

    /** Makes the named font the reader's font. */
    void setFont(String fontStyle, String fontName) {
        EventTracker.trackEvent("reader_menu_type_changetype_use");
        settings.setFontStyle(fontStyle);
        settings.setFontName(fontName);
        PreferenceUtils.setBookSettings(settings);
        // Both the preferences and, when a reader is open, that reader's in-memory settings are
        // updated, so the open reader has the new font without reading the preferences again.
        if (BookActivity.getInstance() != null) {
            BookActivity.getInstance().getBookSettings().setFontStyle(fontStyle);
            BookActivity.getInstance().getBookSettings().setFontName(fontName);
        }
    }

    /** Marks the system font, or the font with fontId, as the one in use. */
    void updateSelection(boolean systemFont, int fontId) {
        systemFontCheck.setVisibility(systemFont ? View.VISIBLE : View.INVISIBLE);
        // With systemFont the adapter gets -1 whatever fontId was passed.
        fontAdapter.setSelectedFontId(systemFont ? -1 : fontId);
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFontApplied(String hashFontName, String fontName) {
        setFont(hashFontName, fontName);
    }

    @Override
    public void onFontStateChanged(boolean isEnable, int fontId) {
        updateSelection(isEnable, fontId);
    }

    @Override
    public void onLoaded(Object data) {
        // A first load and a later page go through the same path.
        onLoadedMore(data);
    }

    @Override
    public void onLoadedMore(Object data) {
        SettingFontListBean bean = (SettingFontListBean) data;
        fontManager.loadFontList(bean.getFontList());
        // The preview comes from the first font's image, and only when the list is non-empty and
        // that image URL is set.
        if (bean.getFontList() != null && !bean.getFontList().isEmpty()
                && !TextUtils.isEmpty(bean.getFontList().get(0).getImage())) {
            com.bumptech.glide.Glide.with(this).load(bean.getFontList().get(0).getImage()).asBitmap()
                    .into(new FontPreviewImageTarget(this, previewImage));
        }
        // Posted after the manager has been given the new list.
        handler.post(new FontListRefreshRunnable(this));
    }

    @Override
    public void onError(int errCode) {
        // A finishing activity gets no dialog, as showing one on a closing window can fail.
        if (isFinishing()) return;
        // The dialog is built once and shown again on later errors; the error code does not change
        // it.
        if (fontDialog == null) {
            fontDialog = new Dialog(this, R.style.dialog_full_title);
            fontDialog.setContentView(R.layout.dialog_font_list_error);
            fontDialog.findViewById(R.id.dialog_font_list_retry).setOnClickListener(new FontDialogCloseClickListener(this));
            fontDialog.findViewById(R.id.dialog_font_list_cancel).setOnClickListener(new FontDialogDismissClickListener(this));
        }
        fontDialog.show();
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("reader_menu_type_changetype_return");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate started: the adapter's popup is closed and the manager started with
        // startDownload is released.
        fontAdapter.dismissPopup();
        fontManager.release();
    }
}
