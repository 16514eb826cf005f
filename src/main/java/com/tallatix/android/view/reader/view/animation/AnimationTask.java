/*
 * Runs one page-curl release animation on its own thread. It picks a target from shouldTurnPage
 * and the touch zone, then steps the scroller from the current touch point toward that target.
 * Each position goes back through setTouchPoint, followed by a redraw request to the listener. All
 * state lives on the ColorBackgroundAnimation it was given, which the drawing code also reads. The
 * loop ends when the scroller finishes or when animating is cleared, and onAnimationEnd is
 * reported only if animating is still set after the loop.
 */
package com.tallatix.android.view.reader.view.animation;

/**
 * Holds no state of its own; startAnimation creates a new one for every release.
 */
class AnimationTask implements Runnable {
    final ColorBackgroundAnimation pageView;

    AnimationTask(ColorBackgroundAnimation cpv) {
        this.pageView = cpv;
    }

    @Override
    public void run() {
        try {
            // shouldTurnPage was decided by onTouchUp just before this task was started.
            if (!pageView.shouldTurnPage) {
                // turn the page back
                switch (pageView.touchZone) {
                    case ColorBackgroundAnimation.ZONE_LEFT:
                        pageView.scroller.finish();
                        // Slides the curl toward the top-right point (screenWidth, 0). In this
                        // zone setTouchPoint fixes y to 0.1 no matter what the scroller returns,
                        // so only x matters.
                        pageView.scroller.startBoth((int) pageView.touchPoint.x, (int) pageView.touchPoint.y, pageView.screenWidth, 0, pageView.animationDuration);
                        // computeOffset still returns true on the step that finishes, so the last
                        // pass draws the exact end point and the next call returns false. The 1 ms
                        // sleep stops the loop from spinning between clock readings.
                        while (pageView.animating && pageView.scroller.computeOffset()) {
                            pageView.setTouchPoint(pageView.scroller.getCurrX(), pageView.scroller.getCurrY());
                            pageView.listener.requestRedraw();
                            Thread.sleep(1);
                        }
                        break;
                    case ColorBackgroundAnimation.ZONE_TOP:
                        pageView.scroller.finish();
                        // Targets (-screenWidth, 0), a full screen width past the left edge, over
                        // the full duration.
                        pageView.scroller.startBoth((int) pageView.touchPoint.x, (int) pageView.touchPoint.y, -pageView.screenWidth, 0, pageView.animationDuration);
                        while (pageView.animating && pageView.scroller.computeOffset()) {
                            pageView.setTouchPoint(pageView.scroller.getCurrX(), pageView.scroller.getCurrY());
                            pageView.listener.requestRedraw();
                            Thread.sleep(1);
                        }
                        break;
                    case ColorBackgroundAnimation.ZONE_BOTTOM:
                        pageView.scroller.finish();
                        // Same off-screen x target as the top case, but y heads for screenHeight
                        // along the bottom edge.
                        pageView.scroller.startBoth((int) pageView.touchPoint.x, (int) pageView.touchPoint.y, -pageView.screenWidth, pageView.screenHeight, pageView.animationDuration);
                        while (pageView.animating && pageView.scroller.computeOffset()) {
                            pageView.setTouchPoint(pageView.scroller.getCurrX(), pageView.scroller.getCurrY());
                            pageView.listener.requestRedraw();
                            Thread.sleep(1);
                        }
                        break;
                }
                pageView.scroller.finish();
                // If stopAnimation or a new touch-down cleared the flag mid-flight, no end event
                // is sent. The argument is true here, where the page goes back, and false in the
                // turn-over branch below.
                if (pageView.animating) {
                    pageView.animating = false;
                    pageView.listener.onAnimationEnd(true);
                }
            } else {
                // turn the page over
                switch (pageView.touchZone) {
                    case ColorBackgroundAnimation.ZONE_LEFT:
                        pageView.scroller.finish();
                        // Starts y at 0 rather than at the touch y; setTouchPoint ignores y in
                        // this zone anyway.
                        pageView.scroller.startBoth((int) pageView.touchPoint.x, 0,
                                -pageView.screenWidth, 0, pageView.animationDuration);
                        while (pageView.animating && pageView.scroller.computeOffset()) {
                            pageView.setTouchPoint(pageView.scroller.getCurrX(), pageView.scroller.getCurrY());
                            pageView.listener.requestRedraw();
                            Thread.sleep(1);
                        }
                        break;
                    case ColorBackgroundAnimation.ZONE_TOP:
                        pageView.scroller.finish();
                        // Right-hand zones finish the turn in a quarter of the duration, which
                        // with the default 1500 ms is 375 ms.
                        pageView.scroller.startBoth((int) pageView.touchPoint.x, (int) pageView.touchPoint.y, pageView.screenWidth, 0, pageView.animationDuration / 4);
                        while (pageView.animating && pageView.scroller.computeOffset()) {
                            pageView.setTouchPoint(pageView.scroller.getCurrX(), pageView.scroller.getCurrY());
                            pageView.listener.requestRedraw();
                            Thread.sleep(1);
                        }
                        break;
                    case ColorBackgroundAnimation.ZONE_BOTTOM:
                        pageView.scroller.finish();
                        // The end point (screenWidth, screenHeight) is stored by setTouchPoint as
                        // screenWidth - 1 and screenHeight - 1.
                        pageView.scroller.startBoth((int) pageView.touchPoint.x, (int) pageView.touchPoint.y, pageView.screenWidth, pageView.screenHeight, pageView.animationDuration / 4);
                        while (pageView.animating && pageView.scroller.computeOffset()) {
                            pageView.setTouchPoint(pageView.scroller.getCurrX(), pageView.scroller.getCurrY());
                            pageView.listener.requestRedraw();
                            Thread.sleep(1);
                        }
                        break;
                }
                pageView.scroller.finish();
                if (pageView.animating) {
                    pageView.animating = false;
                    pageView.listener.onAnimationEnd(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
