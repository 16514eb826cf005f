/*
 * Draws a rounded track across the whole view, then draws the same shape in the fill colour, cut
 * off at progress percent of the width. TextView then draws the text over both. Every setter that
 * changes progress clamps the value and redraws.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button whose background fills from the left with its progress (0 to 100), with a text on top.
 */
public class ProgressButton extends TextView {

    private static final int TRACK_COLOR = 0xffeeeeee;
    private static final int PROGRESS_COLOR = 0xffffb85b;
    private static final int FINISHED_COLOR = 0xffcccccc;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int progressColor = PROGRESS_COLOR;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setProgressText(String text) {
        // Unlike setActionText, this keeps the current fill colour.
        setText(text);
    }

    public void setActionText(String text) {
        progressColor = PROGRESS_COLOR;
        setText(text);
    }

    public void setProgressValue(int value) {
        // Clamps to 0..100, so -5 gives 0 and 150 gives 100.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void updateProgress(int value) {
        setProgressValue(value);
    }

    /**
     * Shows the progress as a percentage in the text.
     */
    public void updateDownloadProgress(int value) {
        progressColor = PROGRESS_COLOR;
        setProgressValue(value);
        // Uses the clamped value, so 120 shows as 100%.
        setText(progress + "%");
    }

    /**
     * Full bar with the given text; a used item is greyed.
     */
    public void showFinished(boolean used, String text) {
        progressColor = used ? FINISHED_COLOR : PROGRESS_COLOR;
        setProgressValue(100);
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            canvas.save();
            // Clipping, rather than drawing a shorter shape, keeps the left end rounded and cuts
            // the right end straight. At width 200 and progress 30, the fill reaches x 60.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        // Called last so that the text lies on top of both bars.
        super.onDraw(canvas);
    }
}
