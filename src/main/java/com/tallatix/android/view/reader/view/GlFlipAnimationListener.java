/*
 * Handles animator events for GlReaderView. When a flip ends with the page turned, it rotates the
 * three page bitmaps in the flip direction, moves the page manager one page, renders the page now
 * beyond the current one into the freed bitmap, and hands that bitmap to the animator. It then
 * compares the chapter numbers of the current page and the page just left, tells the activity when
 * the chapter changed, and runs the view's callback. This work runs on whichever thread the
 * animator calls from; a cancelled flip only clears the flipping flag.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.view.animation.AnimationListener;

class GlFlipAnimationListener implements AnimationListener {

    final GlReaderView view;

    GlFlipAnimationListener(GlReaderView glView) {
        this.view = glView;
    }

    @Override
	public void redraw() {
        // Exceptions from onPageReady are printed and swallowed, so a failed render request never
        // reaches the animator.
        try {
            this.view.onPageReady(false);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
	public void onFlipComplete(boolean pageTurned) {
        try {
            // A flip that ends without turning leaves every bitmap and the page position
            // unchanged.
            if (pageTurned) {
                if (this.view.lastFlipForward) {
                    // Forward rotation: prev=A, current=B, next=C becomes prev=B, current=C,
                    // next=A, and A's storage is then reused for the new next page.
                    Bitmap recycled = this.view.prevPageBitmap;
                    this.view.prevPageBitmap = this.view.currentBitmap;
                    this.view.currentBitmap = this.view.nextPageBitmap;
                    this.view.nextPageBitmap = recycled;
                    try {
                        // The page manager moves first, so getNextPage returns the page after the
                        // new current one.
                        this.view.readerActivity.getPageManager().moveNext();
                        this.view.nextPageBitmap = this.view
                                .renderPage(this.view.readerActivity
                                                .getPageManager().getNextPage(),
                                        this.view.nextPageBitmap);
                    } catch (Exception e) {
                    	e.printStackTrace();
                        // If rendering fails there is no next bitmap, and the animator gets
                        // baseBitmap instead.
                        this.view.nextPageBitmap = null;
                    }

                    if (this.view.nextPageBitmap != null) {
                        // The slot order matches PageBitmapSwapTask's call (current, previous,
                        // next): only the next slot gets a bitmap, the other two get null.
                        this.view.pageAnimator.setBitmaps(null, null,
                                this.view.nextPageBitmap);
                    } else {
                        this.view.pageAnimator.setBitmaps(null, null,
                                this.view.baseBitmap);
                    }

                    try {
                        PageLayout currentPage = this.view.readerActivity
                                .getPageManager().getCurrentPage();
                        // A chapter change is reported only when both pages carry chapter info
                        // with nonzero numbers that differ: current chapter 5 after chapter 4
                        // fires onChapterChanged, while chapter 0 on either side never does.
                        if ((currentPage != null)
                                && (currentPage.getChapterInfo() != null)
                                && (currentPage.getChapterInfo().getChapterNum() != 0)
                                && (this.view.readerActivity.getPageManager().getPreviousPage() != null)
                                && (this.view.readerActivity.getPageManager().getPreviousPage()
                                        .getChapterInfo() != null)
                                && (this.view.readerActivity.getPageManager().getPreviousPage()
                                        .getChapterInfo().getChapterNum() != 0)
                                && (currentPage.getChapterInfo().getChapterNum() != this.view.readerActivity
                                        .getPageManager().getPreviousPage().getChapterInfo()
                                        .getChapterNum()))
                          this.view.readerActivity
                                    .onChapterChanged();

                        if (this.view.callBack != null)
                            this.view.callBack.callBack(null);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                } else {
                    // Backward rotation mirrors the forward case: prev=A, current=B, next=C
                    // becomes prev=C, current=A, next=B, and C's storage is reused for the new
                    // previous page.
                    Bitmap recycled = this.view.nextPageBitmap;
                    this.view.nextPageBitmap = this.view.currentBitmap;
                    this.view.currentBitmap = this.view.prevPageBitmap;
                    this.view.prevPageBitmap = recycled;
                    try {
                        // Moving first makes getPreviousPage return the page before the new
                        // current one.
                        this.view.readerActivity.getPageManager().movePrev();

                        this.view.prevPageBitmap = this.view
                                .renderPage(this.view.readerActivity
                                                .getPageManager().getPreviousPage(),
                                        this.view.prevPageBitmap);
                    } catch (Exception e) {
                    	e.printStackTrace();
                        this.view.prevPageBitmap = null;
                    }

                    // The new previous page goes in the second slot; baseBitmap stands in if
                    // rendering failed.
                    if (this.view.prevPageBitmap != null) {
                        this.view.pageAnimator.setBitmaps(null,
                        		this.view.prevPageBitmap,
                        		null);
                    } else {
                        this.view.pageAnimator.setBitmaps(null,
                        		this.view.baseBitmap,
                        		null);
                    }

                    try {
                        PageLayout currentPage = this.view.readerActivity
                                .getPageManager().getCurrentPage();
                        // Here the page just left is the next page, so the current chapter is
                        // compared against it.
                        if ((currentPage != null)
                                && (currentPage.getChapterInfo() != null)
                                && (currentPage.getChapterInfo().getChapterNum() != 0)
                                && (this.view.readerActivity.getPageManager().getNextPage() != null)
                                && (this.view.readerActivity.getPageManager().getNextPage()
                                        .getChapterInfo() != null)
                                && (this.view.readerActivity.getPageManager().getNextPage()
                                        .getChapterInfo().getChapterNum() != 0)
                                && (currentPage.getChapterInfo().getChapterNum() != this.view.readerActivity
                                        .getPageManager().getNextPage().getChapterInfo()
                                        .getChapterNum()))
                            this.view.readerActivity
                                    .onChapterChanged();

                        if (view.callBack != null)
                            view.callBack.callBack(null);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void onFlipCancel() {
        // Cancelling only ends the flip; bitmaps and page position stay as they were.
        this.view.flipping = false;
    }

}
