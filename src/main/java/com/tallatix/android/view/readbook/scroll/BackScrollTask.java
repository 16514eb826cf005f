/*
 * Background task that slides the page offset back to 0 after a drag too short to flip. Each step
 * writes the owner's offset and asks for a redraw. The owner's touching flag lets cancelTouch or a
 * new press stop the loop early, and then onFlipEnd is skipped.
 */
package com.tallatix.android.view.readbook.scroll;

/**
 * 滚动回退
 */
class BackScrollTask implements Runnable {
    final ScrollPageAnimation owner;

    BackScrollTask(ScrollPageAnimation paramScrollPageAnimation) {
        owner = paramScrollPageAnimation;
    }

    @Override
    public void run() {
        try {
            owner.scroller.abortAnimation();
            // startScroll with dx 0 followed by setFinalX(0) animates from the current offset to 0
            // over the duration. For example, an offset of -30 eases back to 0.
            owner.scroller.startScroll((int) owner.offset, 0, 0, 0, owner.duration);
            owner.scroller.setFinalX(0);
            // The loop polls roughly every millisecond until the scroll finishes or touching is
            // cleared.
            while ((owner.touching)
                    && (owner.scroller.computeScrollOffset())) {
                owner.scroller.computeScrollOffset();
                owner.offset = owner.scroller.getCurrX();
                owner.listener.onRedraw();
                Thread.sleep(1);
            }
            owner.scroller.abortAnimation();
            // The flip end is reported only when no cancel or press cleared touching during the
            // scroll.
            if (owner.touching) {
                owner.touching = false;
                owner.listener.onFlipEnd();
            }
         } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
