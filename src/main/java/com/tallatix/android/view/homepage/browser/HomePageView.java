package com.tallatix.android.view.homepage.browser;

import android.view.View;

import com.tallatix.android.view.TDMainActivity;

/**
 * Contract for a home page view that can load, show, hide and clear its content and follow the
 * host's pause and resume.
 */
public interface HomePageView {
    void setLoading(boolean loading);

    void showContent();

    void hideContent();

    View getContentView();

    void onPause2();

    void onResume2();

    void showEmptyState();

    TDMainActivity getMainActivity();

    void refreshData();

    void clearCache();

    void setFolderSheetShown(boolean shown);
}
