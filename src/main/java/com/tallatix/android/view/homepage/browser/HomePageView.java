package com.tallatix.android.view.homepage.browser;

import android.view.View;

import com.tallatix.android.view.TDMainActivity;

/**
 * Contract for a home page view that can load, show, hide and clear its content and follow the
 * shelf's bottom menu being shown and dismissed.
 */
public interface HomePageView {
    void setLoading(boolean loading);

    void showContent();

    void hideContent();

    View getContentView();

    void onBottomMenuDismissed();

    void onBottomMenuShown();

    void showEmptyState();

    TDMainActivity getMainActivity();

    void refreshData();

    void clearCache();

    void setFolderSheetShown(boolean shown);
}
