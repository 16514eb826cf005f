/*
 * Implements all nine BookShelfAdapter.ItemActionListener callbacks as empty methods. Passing it
 * makes clicks, long clicks and selection changes do nothing, and a subclass need override only
 * the callbacks it uses.
 */
package com.tallatix.android.view.homepage.adapter;

public class EmptyItemActionListener implements BookShelfAdapter.ItemActionListener{
    @Override
    public void onBookClick(int position) {

    }

    @Override
    public void onFolderClick(int position) {

    }

    @Override
    public void onAdClick(int position) {

    }

    @Override
    public void onBookLongClick(int position) {

    }

    @Override
    public void onNewFolderClick(int position) {

    }

    @Override
    public void onBorrowClick(int position) {

    }

    @Override
    public void onFeedbackClick(int position) {

    }

    @Override
    public void onSelectionChanged(int count) {

    }

    @Override
    public void onCheckChanged(int position) {

    }
}
