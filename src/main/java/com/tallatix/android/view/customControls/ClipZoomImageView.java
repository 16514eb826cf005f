/*
 * Keeps one Matrix, scaleMatrix, as the only record of where the picture sits. Every change
 * follows the same three steps: change the matrix, pull the picture back over the frame with
 * checkBorder, then pass it to setImageMatrix. onGlobalLayout sets the starting scale and position
 * once for each new drawable. onScale, drags in onTouch and AutoScaleRunnable then add further
 * scales and translations on top of it. The frame is worked out from the current view size each
 * time it is needed, so drawing, bounds checks and clip() agree on it.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * The avatar crop view (ClipActivity): shows a picture under a square frame. The picture is dragged,
 * pinched, or double-tapped (ClipZoomGestureListener) to zoom, and always covers the frame;
 * clip() cuts out the part under the frame.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /** The scale a double tap zooms to. */
    static float midScale = 2.0f;
    /**
     * Upper bound of a pinch zoom; onScale raises it to initScale when a picture needs more than
     * this just to cover the frame.
     */
    static float maxScale = 4.0f;

    /** The scale at which the picture just covers the frame; the least one allowed. */
    float initScale = 1.0f;
    /** True while an AutoScaleRunnable runs. */
    boolean isAutoScale;

    /**
     * The matrix the view draws with; it maps drawable coordinates to view coordinates and is
     * changed in place, never replaced.
     */
    private final Matrix scaleMatrix = new Matrix();
    /**
     * Scratch array that getScale reads the matrix into, reused on every call.
     */
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    /**
     * Distance in pixels a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private final Paint framePaint = new Paint();
    /** Horizontal margin of the frame; the frame is a square centred in the view. */
    private final int horizontalPadding;
    /**
     * The drawable onGlobalLayout last fitted; a later layout pass with the same drawable leaves
     * the user's zoom and position alone.
     */
    private Drawable fittedDrawable;
    private float lastX;
    private float lastY;
    private int lastPointerCount;
    /**
     * Set once the current drag has passed the touch slop; cleared whenever the pointer count
     * changes.
     */
    private boolean isCanDrag;
    /**
     * Held until release(); null when the last clip returned the source bitmap itself.
     */
    private Bitmap clipBitmap;

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // 20 dp per side, so the frame's side is the view width less 40 dp.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ClipZoomGestureListener(this));
        framePaint.setAntiAlias(true);
        setOnTouchListener(this);
    }

    public final float getScale() {
        // Reads only the x scale; every postScale here uses equal x and y factors, so it stands
        // for both.
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getFrame() {
        // For example, a 1080×1920 view with 60 px padding gives a 960 px square from y=480 to
        // y=1440.
        int side = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - side) / 2f;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        // With no drawable the result is an empty rect at the origin.
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /** Moves the picture back so that it leaves no gap inside the frame. */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        RectF frame = getFrame();
        float dx = 0;
        float dy = 0;
        // Only one side per axis is corrected, because at initScale or above the picture is at
        // least as wide and tall as the frame; e.g. rect.left 30 with frame.left 20 gives dx -10.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        scaleMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /** Fits each new picture once it is laid out: it covers the frame, centred. */
    @Override
    public void onGlobalLayout() {
        Drawable d = getDrawable();
        // Waits until the view has a width and the drawable a real size, and skips a drawable
        // already fitted so that later layout passes keep the user's zoom.
        if (d == null || d == fittedDrawable || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        fittedDrawable = d;
        float side = getFrame().width();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The larger ratio makes the shorter side fill the frame; e.g. a 2000×1000 picture and a
        // 960 px frame give max(0.48, 0.96) = 0.96, so the picture becomes 1920×960.
        initScale = Math.max(side / dw, side / dh);
        scaleMatrix.reset();
        // Centring in the view first and then scaling about the view centre keeps the picture
        // centred, and the frame is centred too, so the picture covers it.
        scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(scaleMatrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float max = Math.max(maxScale, initScale);
        // Zooms in only while below the cap and zooms out only while above initScale, so a pinch
        // at a limit does nothing.
        if ((scale < max && factor > 1.0f) || (scale > initScale && factor < 1.0f)) {
            // Clamps the factor so the result lands exactly on the limit; e.g. at scale 1.0 with
            // initScale 0.96 and factor 0.9, the factor becomes 0.96.
            if (scale * factor < initScale) {
                factor = initScale / scale;
            }
            if (scale * factor > max) {
                factor = max / scale;
            }
            scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            // Scaling about the fingers can open a gap at the frame's edge, so the picture is
            // pushed back before it is shown.
            checkBorder();
            setImageMatrix(scaleMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An event the gesture detector consumes goes no further, so neither the pinch detector
        // nor the drag code sees it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        // Uses the centroid of all pointers, so one-finger drags and multi-finger pans share the
        // same code.
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A finger more or less starts a new drag from the new centre.
        if (pointerCount != lastPointerCount) {
            isCanDrag = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (!isCanDrag) {
                    // The drag is armed only once the distance from the start point reaches
                    // touchSlop; lastX and lastY stay put until then, so the slop is measured from
                    // where the drag began.
                    isCanDrag = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (isCanDrag && getDrawable() != null) {
                    scaleMatrix.postTranslate(dx, dy);
                    checkBorder();
                    setImageMatrix(scaleMatrix);
                }
                if (isCanDrag) {
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Makes the next gesture reseed lastX and lastY, since any new pointer count
                // differs from 0.
                lastPointerCount = 0;
                break;
        }
        // Returns true for every event so this view keeps receiving the whole gesture.
        return true;
    }

    /** Dims all but the frame and outlines it. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrame();
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(0x99000000);
        // The top and bottom strips span the full width and the side strips only the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, framePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), framePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, framePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, framePaint);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        canvas.drawRect(frame, framePaint);
    }

    /** The part of the picture under the frame, at the picture's own resolution. */
    public Bitmap clip() {
        // The cast is unchecked, so the shown drawable must be a BitmapDrawable.
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps the frame back to drawable coordinates; e.g. at scale 2 a 960 px frame
        // becomes a 480 px square.
        scaleMatrix.invert(inverse);
        RectF area = getFrame();
        inverse.mapRect(area);
        // Clamped so the rectangle stays inside the source, since rounding can put the mapped
        // square a pixel past an edge.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(source.getWidth() - left, Math.round(area.width()));
        int height = Math.min(source.getHeight() - top, Math.round(area.height()));
        if (width <= 0 || height <= 0) {
            // Not laid out yet: the whole picture.
            left = 0;
            top = 0;
            width = source.getWidth();
            height = source.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(source, left, top, width, height);
        // Kept only when createBitmap made a new bitmap, so release() never recycles the shown
        // picture.
        clipBitmap = result != source ? result : null;
        return result;
    }

    /** Frees the bitmap the last clip() made (the shown picture stays). */
    public void release() {
        if (clipBitmap != null && !clipBitmap.isRecycled()) {
            clipBitmap.recycle();
        }
        clipBitmap = null;
    }

    /** Zooms step by step towards a scale, about the given point, one step a frame. */
    class AutoScaleRunnable implements Runnable {
        /**
         * Each step scales by 7%; going from 1.0 to 2.0, the scale first passes 2.0 on the 11th
         * step (1.07^11 ≈ 2.10).
         */
        private static final float BIGGER = 1.07f;
        private static final float SMALLER = 0.93f;
        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The direction is fixed when the runnable is made, from the scale at that moment.
            step = getScale() < targetScale ? BIGGER : SMALLER;
        }

        @Override
        public void run() {
            scaleMatrix.postScale(step, step, x, y);
            checkBorder();
            setImageMatrix(scaleMatrix);
            float current = getScale();
            if ((step > 1.0f && current < targetScale) || (step < 1.0f && current > targetScale)) {
                // 16 ms between steps, about one per frame at 60 Hz.
                postDelayed(this, 16);
            } else {
                // The last step overshoots, so a correcting factor lands exactly on the target;
                // e.g. 2.0 / 2.10 ≈ 0.95.
                float last = targetScale / current;
                scaleMatrix.postScale(last, last, x, y);
                checkBorder();
                setImageMatrix(scaleMatrix);
                isAutoScale = false;
            }
        }
    }
}
