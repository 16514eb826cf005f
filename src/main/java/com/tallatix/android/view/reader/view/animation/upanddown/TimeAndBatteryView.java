/*
 * A TextView that draws the current HH:mm time at its right edge and a small battery icon, made of
 * an outline, a fill bar and a tip, starting 52dp from the right. The constructor registers a
 * receiver for battery-change and minute-tick broadcasts, which unregister must later remove, and
 * works out the three icon rectangles once. onDraw copies the reader's default paint, so time and
 * icon take its colour, and sets the fill bar's width from textScale.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;

import java.text.SimpleDateFormat;

public class TimeAndBatteryView extends TextView {
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Multiplied by batteryWidth to get the fill width in onDraw; at 0 no fill bar is drawn.
     */
    protected float textScale;

    Paint paint = new Paint();
    int batteryWidth = ToolUtils.dpToPx(16);
    int batteryHeight = ToolUtils.dpToPx(8);
    /**
     * Registered with the constructing Context; unregister removes it through getContext(), which
     * returns that same Context.
     */
    BroadcastReceiver receiver = new BatteryTimeReceiver(this);

    public TimeAndBatteryView(Context context) {
        this(context, null);
    }

    public TimeAndBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAndBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(receiver, filter);
        // Rectangles are in icon coordinates: a 16×8dp outline at the origin, a level bar inset
        // 1dp on each side, and a 2×3dp tip on the right, centred vertically. At 1px per dp the
        // tip is (16, 3, 18, 6), since tipHeight / 2 truncates to 1. onDraw recomputes the level
        // bar's right edge, so only its other sides matter here.
        int tipWidth = ToolUtils.dpToPx(2);
        int tipHeight = ToolUtils.dpToPx(3);
        int level = ToolUtils.dpToPx(1);
        int left = 0;
        outlineRect = new Rect(left, 0, left + batteryWidth, batteryHeight);
        int start = level;
        int right = start - level * 2 + (int) (batteryWidth * textScale);
        int bottom = start + batteryHeight - level * 2;
        levelRect = new Rect(start, start, right, bottom);
        int top = batteryHeight / 2 - tipHeight / 2;
        right = left + batteryWidth + tipWidth;
        tipRect = new Rect(left + batteryWidth, top, right, top + tipHeight);
    }

    public void unregister() {
        // Must be called before the view is discarded, since the constructor's registration is not
        // undone anywhere else in this class.
        getContext().unregisterReceiver(receiver);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = getTextSize();

        paint.set(ReaderConfig.getInstance().defaultPaint);
        paint.setTextSize(textSize);
        String currentTime = timeFormat.format(new java.util.Date(System.currentTimeMillis()));
        float length = paint.measureText(currentTime);
        // The time is right-aligned 1dp from the edge, with its baseline one text size above the
        // bottom.
        canvas.drawText(currentTime, getWidth() - length - ToolUtils.dpToPx(1), getHeight() - textSize, paint);

        int start = getWidth() - ToolUtils.dpToPx(52);
        int top = (getHeight() - batteryHeight) / 2;
        // From here on the canvas origin is the icon's top-left, so the precomputed rectangles can
        // be used unchanged.
        canvas.translate(start, top);

        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(outlineRect, paint);

        paint.setStyle(Paint.Style.FILL);
        if (textScale != 0) {
            // With 3px per dp, batteryWidth is 48, so a textScale of 0.5 gives a right edge of 24
            // - 3 = 21, filling from x 3 to 21.
            levelRect.right = (int) (batteryWidth * textScale) - ToolUtils.dpToPx(1);
            canvas.drawRect(levelRect, paint);
        }
        canvas.drawRect(tipRect, paint);
    }

    private Rect outlineRect;
    private Rect levelRect;
    private Rect tipRect;

}
