package com.tallatix.android.view.readbook;

import android.os.Bundle;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.readbook.cache.BookReader;
import com.tallatix.android.view.reader.ReadGuidePopup;

/**
 * The older reader's screen for a local .txt or .umd file (extra "bookPath"). Nothing in the app
 * opens it: local books open in FBReader. It holds what the contents list and the reading guide
 * ask of it: the running screen, the reader of its file, and closing its guide. Its page view and
 * menus (readbook/menu, readbook/scroll) stay out of the build.
 */
public class MyBookActivity extends BaseActivity {
    private static MyBookActivity instance;
    private BookReader reader;
    /** The reading guide over the page, while it is shown. */
    ReadGuidePopup guidePopup;

    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        try {
            reader = new BookReader(getIntent().getStringExtra("bookPath"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public BookReader getReader() {
        return reader;
    }

    public void hideGuide() {
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
        guidePopup = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reader != null) {
            reader.close();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
