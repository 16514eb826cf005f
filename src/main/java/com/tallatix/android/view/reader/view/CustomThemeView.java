/*
 * Draws a colour picker entirely on its own canvas and turns touches into HSV colours. Six
 * fractions (x1, y1, x2 for text and background) are its only colour state: colorOf converts a
 * row's three into a colour, onDraw draws the sample panel and both rows' controls from them, and
 * onTouchEvent moves one row's values while a finger drags. bindSettings loads the stored
 * positions and the listener; before that the text row is black and the background white.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookSettingInfo;

/**
 * Picker for a custom reading colour scheme: a sample of text on its background, then for the
 * text colour and for the background colour each a hue bar (x2) and a saturation/brightness square
 * (x1, y1). When a finger leaves a control the new colours go to the listener.
 */
public class CustomThemeView extends View {

    public interface SettingChangeListener {
        void onSettingChanged(int fontColor, int bgColor, float fontX1, float fontY1, float bgX1, float bgY1,
                              float fontX2, float bgX2);
    }

    private SettingChangeListener listener;
    /** Positions in 0..1: square x, square y and hue bar x, for the text [0] and background [1]. */
    private final float[] x1 = {0f, 0f}, y1 = {1f, 0f}, x2 = {0f, 0f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pad = ToolUtils.dpToPx(12), rowHeight = ToolUtils.dpToPx(64), barHeight = ToolUtils.dpToPx(20);
    /**
     * Row chosen on ACTION_DOWN, -1 when the press began outside both controls; later events of
     * that gesture keep moving the same row, and touchedBar tells bar from square.
     */
    private int touchedRow = -1;
    private boolean touchedBar;

    public CustomThemeView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }

    public void bindSettings(BookSettingInfo settings, SettingChangeListener listener) {
        this.listener = listener;
        x1[0] = settings.getCustomFontX1();
        y1[0] = settings.getCustomFontY1();
        x2[0] = settings.getCustomFontX2();
        x1[1] = settings.getCustomBgX1();
        y1[1] = settings.getCustomBgY1();
        x2[1] = settings.getCustomBgX2();
        invalidate();
    }

    int colorOf(int row) {
        // Hue from the bar, saturation from the square's x, brightness from 1 minus its y, so
        // lower is darker; x2 0.5, x1 1, y1 0 gives hue 180 at full saturation and brightness,
        // cyan 0xFF00FFFF.
        return Color.HSVToColor(new float[]{x2[row] * 360f, x1[row], 1f - y1[row]});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width (0) falls back to the screen width; the height spec is not used and
        // the height comes from the layout constants alone.
        if (width == 0) width = ToolUtils.getScreenWidth();
        // At 1 px per dp this is 12 + 64 + 2 × (12 + 20 + 12 + 64) + 12 = 304: the sample panel,
        // then two rows of hue bar and square.
        setMeasuredDimension(width, pad + rowHeight + 2 * (pad + barHeight + pad + rowHeight) + pad);
    }

    private float rowTop(int row) {
        // Top of a row's hue bar, below the sample panel and its padding, then 108 more per row at
        // 1 px per dp: 88 for the text row and 196 for the background row.
        return pad + rowHeight + pad + row * (barHeight + pad + rowHeight + pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - 2 * pad;
        // Clears any shader left from the previous frame so the sample panel is a flat colour.
        paint.setShader(null);
        paint.setColor(colorOf(1));
        canvas.drawRect(pad, pad, pad + w, pad + rowHeight, paint);
        paint.setColor(colorOf(0));
        paint.setTextSize(rowHeight / 3f);
        canvas.drawText("\u9605\u8bfb\u914d\u8272 Aa", 2 * pad, pad + rowHeight * 0.6f, paint);
        int[] hues = new int[7];
        // Seven stops at 0, 60, … 360 degrees spread evenly across the bar; 360 is red again, so
        // both ends are red.
        for (int i = 0; i < hues.length; i++) hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        for (int row = 0; row < 2; row++) {
            float top = rowTop(row);
            paint.setShader(new LinearGradient(pad, 0, pad + w, 0, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(pad, top, pad + w, top + barHeight, paint);
            float squareTop = top + barHeight + pad;
            int hue = Color.HSVToColor(new float[]{x2[row] * 360f, 1f, 1f});
            // The square is two layers: white to the row's pure hue across (saturation), then
            // transparent to black downward over it (brightness), matching colorOf.
            paint.setShader(new LinearGradient(pad, 0, pad + w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP));
            canvas.drawRect(pad, squareTop, pad + w, squareTop + rowHeight, paint);
            paint.setShader(new LinearGradient(0, squareTop, 0, squareTop + rowHeight, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(pad, squareTop, pad + w, squareTop + rowHeight, paint);
            // Shader removed and stroke style set for the markers; FILL is restored after them so
            // the next row's rectangles are filled.
            paint.setShader(null);
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            // A marker sits at its fraction of the inner width from the left padding; x2 0.5 with
            // w 336 puts it at 12 + 168 = 180.
            canvas.drawCircle(pad + x2[row] * w, top + barHeight / 2f, barHeight / 2f, paint);
            canvas.drawCircle(pad + x1[row] * w, squareTop + y1[row] * rowHeight, barHeight / 2f, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = getWidth() - 2 * pad;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchedRow = -1;
            for (int row = 0; row < 2; row++) {
                float top = rowTop(row);
                // The bar's zone reaches half the padding above and below it, and both zones span
                // the full view width, so a press just beside a control still counts.
                if (new RectF(0, top - pad / 2f, getWidth(), top + barHeight + pad / 2f).contains(event.getX(), event.getY())) {
                    touchedRow = row;
                    touchedBar = true;
                } else if (new RectF(0, top + barHeight + pad / 2f, getWidth(), top + barHeight + pad + rowHeight).contains(event.getX(), event.getY())) {
                    touchedRow = row;
                    touchedBar = false;
                }
            }
        }
        // A gesture that began outside the controls is still consumed but changes nothing.
        if (touchedRow < 0) return true;
        // Clamped to 0..1; x 180 with w 336 gives (180 − 12) / 336 = 0.5, and a finger past either
        // edge gives 0 or 1.
        float fx = Math.max(0f, Math.min(1f, (event.getX() - pad) / w));
        if (touchedBar) {
            x2[touchedRow] = fx;
        } else {
            float squareTop = rowTop(touchedRow) + barHeight + pad;
            x1[touchedRow] = fx;
            // Measured from the square's top and clamped the same way, so dragging below the
            // square gives 1, the darkest.
            y1[touchedRow] = Math.max(0f, Math.min(1f, (event.getY() - squareTop) / rowHeight));
        }
        invalidate();
        // The listener hears only on ACTION_UP, once per gesture, with both colours and the six
        // positions in its parameter order; moves only redraw, and a cancelled gesture sends
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onSettingChanged(colorOf(0), colorOf(1), x1[0], y1[0], x1[1], y1[1], x2[0], x2[1]);
            touchedRow = -1;
        }
        return true;
    }
}
