/*
 * Handles the server's reply to DirectoryFragment.loadChapters by writing straight into the
 * fragment's package-private fields. On success it reveals the list, stores the returned chapters
 * and creates the DirectoryAdapter on first use. It then scrolls to the reader's current chapter
 * for ascending order, or to the top otherwise. On error it shows the empty view, which
 * DirectoryFragment uses as a retry button.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.view.View;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.DirectoryData;
import com.tallatix.android.view.listPage.adapter.DirectoryAdapter;

import retrofit2.Response;

class DirectoryCallback extends RetrofitResultCallback<DirectoryData> {
    final DirectoryFragment fragment;
    final String sortOrder;

    DirectoryCallback(DirectoryFragment fragment, String order) {
        this.fragment = fragment;
        this.sortOrder = order;
    }

    @Override
    public void onSuccess(RetrofitResult<DirectoryData> result) {
        fragment.emptyView.setVisibility(View.GONE);
        fragment.contentLayout.setVisibility(View.VISIBLE);

        fragment.chapters = result.getData().getChapters();
        // The adapter is reused across reloads; only its data is replaced.
        if (fragment. chapterAdapter == null) {
            fragment.chapterAdapter = new DirectoryAdapter(fragment.getActivity(), fragment.bookId, fragment.chapterName, fragment.originalChapterNum, fragment.themeNum);
            fragment.chapterList.setAdapter(fragment.chapterAdapter);
        }
        fragment.chapterAdapter.setData(fragment.chapters);
        Integer firstChapterNum = fragment.chapters.get(0).getChapterNum();
        if ("asc".equals(sortOrder)) {
            // The row is the current chapter number minus the first listed one; for example,
            // originalChapterNum 12 with a first chapter of 3 selects row 9.
            fragment.chapterList.setSelection(fragment.originalChapterNum - firstChapterNum);
        } else {
            fragment.chapterList.setSelection(0);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<DirectoryData>> httpResponse) {
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.emptyView.setFocusable(true);
        fragment. emptyView.requestFocus();
    }
}
