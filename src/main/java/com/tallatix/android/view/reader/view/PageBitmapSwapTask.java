/*
 * Runs on the main thread after a canvas flip ends, posted by FlipAnimationListener. When the page
 * was turned it rotates CanvasReaderView's three page bitmaps in the direction given by
 * lastFlipForward, moves the page manager, renders the newly exposed neighbour into the freed
 * bitmap, reports a chapter change, and gives the animator all three bitmaps. In every case it
 * then clears the flipping flag and redraws; an escaping exception still clears flipping, so later
 * flips are not blocked.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Bitmap;

import com.tallatix.android.view.reader.layout.PageLayout;

class PageBitmapSwapTask implements Runnable {

    final FlipAnimationListener owner;
    /**
     * Holds whether the page turned, not the direction, which comes from lastFlipForward.
     */
    final boolean forward;

    PageBitmapSwapTask(FlipAnimationListener listener,
                       boolean pageTurned) {
        this.owner = listener;
        this.forward = pageTurned;
    }

    @Override
	public void run() {
        try {
            if (this.forward) {
                if (this.owner.view.lastFlipForward) {
                    // prev=A, current=B, next=C becomes prev=B, current=C, next=A, and A is then
                    // re-rendered as the new next page.
                    Bitmap recycled = this.owner.view.prevPageBitmap;
                    this.owner.view.prevPageBitmap = this.owner.view.currentBitmap;
                    this.owner.view.currentBitmap = this.owner.view.nextPageBitmap;
                    this.owner.view.nextPageBitmap = recycled;
                    try {
                        // The move comes before rendering so getNextPage returns the page after
                        // the new current one.
                        this.owner.view.readerActivity.getPageManager().moveNext();
                        this.owner.view.nextPageBitmap = this.owner.view
                                .renderPage(this.owner.view.readerActivity
                                        .getPageManager().getNextPage(),
                                        this.owner.view.nextPageBitmap);
                    } catch (Exception e) {
                        // On failure the next bitmap stays null and is passed as null to
                        // setBitmaps below.
                        this.owner.view.nextPageBitmap = null;
                    }
                    try {
                        PageLayout currentPage = this.owner.view.readerActivity
                                .getPageManager().getCurrentPage();
                        // Fires only for two nonzero, differing chapter numbers, such as chapter 7
                        // reached from chapter 6.
                        if ((currentPage != null)
                                && (currentPage.getChapterInfo() != null)
                                && (currentPage.getChapterInfo().getChapterNum() != 0)
                                && (this.owner.view.readerActivity.getPageManager().getPreviousPage() != null)
                                && (this.owner.view.readerActivity.getPageManager().getPreviousPage()
                                .getChapterInfo() != null)
                                && (this.owner.view.readerActivity.getPageManager().getPreviousPage()
                                .getChapterInfo().getChapterNum() != 0)
                                && (currentPage.getChapterInfo().getChapterNum() != this.owner.view.readerActivity
                                .getPageManager().getPreviousPage().getChapterInfo()
                                .getChapterNum())) {
                            this.owner.view.readerActivity.onChapterChanged();
                        }

                        // For a forward turn the callback runs here and again after the swap
                        // below.
                        if (this.owner.view.callBack != null)
                            this.owner.view.callBack.callBack(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Mirror of the forward case: prev=A, current=B, next=C becomes prev=C,
                    // current=A, next=B, with C reused for the new previous page.
                    Bitmap recycled = this.owner.view.nextPageBitmap;
                    this.owner.view.nextPageBitmap = this.owner.view.currentBitmap;
                    this.owner.view.currentBitmap = this.owner.view.prevPageBitmap;
                    this.owner.view.prevPageBitmap = recycled;
                    try {
                        this.owner.view.readerActivity.getPageManager().movePrev();
                        this.owner.view.prevPageBitmap = this.owner.view
                                .renderPage(this.owner.view.readerActivity
                                        .getPageManager().getPreviousPage(),
                                        this.owner.view.prevPageBitmap);
                    } catch (Exception e) {
                        this.owner.view.prevPageBitmap = null;
                    }

                    try {
                        PageLayout currentPage = this.owner.view.readerActivity
                                .getPageManager().getCurrentPage();
                        // Going back, the page just left is the next page, so the current chapter
                        // is compared against it.
                        if ((currentPage != null)
                                && (currentPage.getChapterInfo() != null)
                                && (currentPage.getChapterInfo().getChapterNum() != 0)
                                && (this.owner.view.readerActivity.getPageManager().getNextPage() != null)
                                && (this.owner.view.readerActivity.getPageManager().getNextPage()
                                .getChapterInfo() != null)
                                && (this.owner.view.readerActivity.getPageManager().getNextPage()
                                .getChapterInfo().getChapterNum() != 0)
                                && (currentPage.getChapterInfo().getChapterNum() != this.owner.view.readerActivity
                                .getPageManager().getNextPage().getChapterInfo()
                                .getChapterNum())) {
                            this.owner.view.readerActivity.onChapterChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Argument order here is current, previous, next, while the canvas draw call takes
                // previous, current, next.
                this.owner.view.pageAnimator.setBitmaps(this.owner.view.currentBitmap,
                        this.owner.view.prevPageBitmap,
                        this.owner.view.nextPageBitmap);
            }

            // Cleared and redrawn whether or not the page turned, so a flip that ends unturned
            // still repaints the unchanged page.
            this.owner.view.flipping = false;
            this.owner.view.onPageReady(false);
            if (this.owner.view.callBack != null) {
                this.owner.view.callBack.callBack(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.view.flipping = false;
        }

    }
}
