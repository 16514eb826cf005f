/*
 * Moves and scales a full-screen image by changing its frame directly, not through a matrix. The
 * first touch records the layout frame. One finger then drags the image, but only while it is
 * wider than the screen. A second finger starts a pinch that grows or shrinks all four edges
 * together. When the finger lifts and the image is narrower than it started, FrameHolder animates
 * it back to that first frame. Every event is consumed, except a short release, which goes to
 * ImageView so that ordinary clicks still work.
 */
package com.tallatix.android.view.reader.view.controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view for a picture shown full screen: one finger drags it, two fingers zoom it, and when
 * it is let go smaller than the screen it springs back to its first frame.
 */
public class DragImageView extends ImageView {
    private Activity activity;
    private int screenWidth, screenHeight;
    private int startLeft, startTop, startRight, startBottom;
    /**
     * False until the first touch. The layout frame is only known after layout, so it cannot be
     * read in the constructor.
     */
    private boolean frameKnown = false;
    private float lastX, lastY;
    private double lastDistance;
    /**
     * Set by a second finger and cleared only by the next ACTION_DOWN. After a pinch, moving the
     * last remaining finger does not drag.
     */
    private boolean zooming = false;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    /**
     * Overridden only to make setFrame public, so code outside the View hierarchy can move the
     * image by its edges.
     */
    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The frame captured here is the one the image springs back to, and it is never updated
        // afterwards.
        if (!frameKnown) {
            startLeft = getLeft();
            startTop = getTop();
            startRight = getRight();
            startBottom = getBottom();
            frameKnown = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                zooming = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() > 1) {
                    double d = distance(event);
                    // Half the change in finger distance goes to each side, so the width changes
                    // by about the whole change. For example, fingers going from 100 to 140 apart
                    // give grow 20, and the width grows by 40. On a 200 by 100 view, top and
                    // bottom move by 20*100/200 = 10 each, which keeps the aspect ratio.
                    // Math.max(1, ...) keeps a zero width from dividing by zero.
                    int grow = (int) ((d - lastDistance) / 2);
                    lastDistance = d;
                    setFrame(getLeft() - grow, getTop() - grow * getHeight() / Math.max(1, getWidth()),
                            getRight() + grow, getBottom() + grow * getHeight() / Math.max(1, getWidth()));
                } else if (!zooming && getWidth() > screenWidth) {
                    // The movement is measured from the last recorded raw position, which is then
                    // updated, so each move event adds only its own step.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    setFrame(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Compares against the starting width, so only an image left smaller than it first
                // was is restored. Zoomed-in images stay where they were left.
                if (getWidth() < startRight - startLeft) {
                    new FrameHolder(this).restore(startLeft, startTop, startRight, startBottom);
                } else if (!zooming && Math.abs(event.getRawX() - lastX) < 5) {
                    return super.onTouchEvent(event);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Only pointers 0 and 1 count, so a third finger has no effect on the zoom.
     */
    private static double distance(MotionEvent event) {
        return Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Moves the image back to a frame in ten steps on the view's thread. */
    static class FrameHolder {
        final DragImageView dragImageView;

        FrameHolder(DragImageView view) {
            dragImageView = view;
        }

        /**
         * Posts ten interpolated frames, 10 ms apart, so the spring-back takes about 100 ms. Step
         * i lies i/10 of the way from the current edge to the target. For example, a left edge
         * going from 0 to 50 gives 5, 10, and so on up to 50. Integer division rounds toward zero,
         * and step 10 lands exactly on the target.
         */
        void restore(int left, int top, int right, int bottom) {
            int l = dragImageView.getLeft(), t = dragImageView.getTop(), r = dragImageView.getRight(), b = dragImageView.getBottom();
            for (int i = 1; i <= 10; i++) {
                Integer[] frame = {l + (left - l) * i / 10, t + (top - t) * i / 10, r + (right - r) * i / 10, b + (bottom - b) * i / 10};
                dragImageView.postDelayed(new SetFrameRunnable(this, frame), i * 10L);
            }
        }
    }
}
