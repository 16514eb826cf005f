/*
 * Keeps one lazily created, shared set of layout measures built from the saved book settings.
 * applySettings recomputes every field from a BookSettingInfo and can be called again to refresh
 * them in place.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.graphics.Paint;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookSettingInfo;

/**
 * The measures scroll mode lays lines out with, from the reader settings: the text paints, the
 * page's width and height, line heights and the gaps between characters.
 */
public class ReaderConfig {
    /** Line height over font size, and paragraph-start line height over it, by line spacing 0 to 3. */
    private static final float[] LINE_FACTORS = {1.3f, 1.6f, 1.9f, 2.2f};
    private static final float[] PARAGRAPH_FACTORS = {1.8f, 2.2f, 2.6f, 3.0f};
    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static ReaderConfig instance;

    public final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint chapterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int fontSizePx;
    public int pageWidth;
    public int pageHeight;
    public int contentHeight;
    public int textLineHeight;
    public int paragraphLineHeight;
    public int normalSpacing;
    public int titleSpacing;

    /**
     * Later calls return the same object and do not reread preferences; it changes only when
     * applySettings is called again.
     */
    public static synchronized ReaderConfig getInstance() {
        if (instance == null) {
            instance = new ReaderConfig();
            instance.applySettings(PreferenceUtils.getBookSettings());
        }
        return instance;
    }

    public void applySettings(BookSettingInfo info) {
        fontSizePx = ToolUtils.dpToPx((float) info.getFontSize());
        // Clamps the spacing to 0–3, e.g. 5 becomes 3 and -1 becomes 0, so the factor lookups stay
        // inside both arrays.
        int lineSpace = Math.max(0, Math.min(LINE_FACTORS.length - 1, info.getLineSpace()));
        defaultPaint.setTextSize(fontSizePx);
        defaultPaint.setColor(info.getFontColor());
        titlePaint.setTextSize(fontSizePx * 1.5f);
        titlePaint.setFakeBoldText(true);
        titlePaint.setColor(info.getFontColor());
        chapterPaint.setTextSize(fontSizePx * 1.2f);
        chapterPaint.setColor(info.getFontColor());
        // Leaves a 22dp margin on each side of the page width and takes 60dp off the screen
        // height.
        pageWidth = ToolUtils.getScreenWidth() - 2 * ToolUtils.dpToPx(22);
        pageHeight = ToolUtils.getScreenHeight() - ToolUtils.dpToPx(60);
        contentHeight = pageHeight;
        // The casts truncate: for fontSizePx 40 and lineSpace 1, textLineHeight is
        // (int)(40×1.6)=64 and paragraphLineHeight is (int)(40×2.2)=88.
        textLineHeight = (int) (fontSizePx * LINE_FACTORS[lineSpace]);
        paragraphLineHeight = (int) (fontSizePx * PARAGRAPH_FACTORS[lineSpace]);
        normalSpacing = ToolUtils.dpToPx(1);
        titleSpacing = ToolUtils.dpToPx(2);
    }
}
