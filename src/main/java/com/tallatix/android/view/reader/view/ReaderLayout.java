/*
 * Turns a book settings object and the activity's screen metrics into reader page geometry and
 * text paints, all held in public fields that drawing code reads directly. applySettings or
 * applySettingsWithHeight must run before those fields are used. Each run reconfigures textPaint
 * first and then builds the other paints as copies of it. Any exception in that run is printed and
 * ends it, so fields keep whatever values were set up to that point. loadChapter hands a chapter
 * to the activity and reports load failures back to it.
 */
package com.tallatix.android.view.reader.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

public class ReaderLayout {
    public float startX;
    public float contentTop;
    public float screenWidth;
    public float viewHeight;
    public float contentWidth;
    public float contentHeight;
    public int   fontSize;
    public int bgColor = 0;
    public float lineGap = 0, paragraphSpacing = 0,
            charSpacing = 0;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            headerPaint = null, footerPaint = null,
            titlePaint = null, hintPaint = null,
            shadowPaint = null;
    public float spareWidth = 0;
    public int columns = 0;
    public float spaces = 0;
    public int statusBarHeight = 0;
    public float marginLeft = 0, edgeGap = 0,
            marginRight = 0;
    public int titleAreaHeight = 0;
    public int topPadding = 0, headerMargin = 0,
            minHeight = 0, smallTextSize = 0,
            contentTopOffset =0,
            paddingLeft = 0, paddingRight = 0,footerTextSize=0;
    /**
     * Both arrays are indexed by the settings' line-space level, so valid levels are 0 to 3; any
     * other level throws, and the outer catch ends the settings pass there.
     */
    public final float[] lineSpaceFactors = {0.4f, 0.7f, 0.9f, 1.1f};
    public final float[] paraSpaceFactors = {2f, 2.5f, 3.0f, 3.5f};
    // Page size as the page views measure it, and the page furniture drawn around the text.
    public float width = 0, height = 0;
    public float marginTop = 0, marginBottom = 0, headerHeight = 0, headerTextSize = 0,
            headerReserved = 0, headerBaseline = 0, headerCharWidth = 0, headerReservedWidth = 0,
            lineSpacing = 0, titleLineSpacing = 0, coverPadding = 0, lineHeight = 0, paragraphLineHeight = 0;
    public int heightOffset = 0, popupOffsetY = 0, topOffset = 0;
    public Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG), infoPaint = null, contentPaint = null;
    private BookActivity activity;

    public ReaderLayout(BookActivity a) {
        this.activity = a;
    }

    public void applySettings(BookSettingInfo s) {
       // Passing -1 makes the view height come from the screen height minus the status bar.
       applySettingsWithHeight(s,-1);
    }

    public void applySettingsWithHeight(BookSettingInfo s,int height) {
        try {
            if (s.isStatebar()) {
                statusBarHeight = ToolUtils.getStatusBarHeight(activity);
            } else {
                statusBarHeight = 0;
            }
            bgColor = s.getBgColor();
            screenWidth = ToolUtils.getScreenWidth();
            // Only a positive height overrides the screen-based value, and that height is used as
            // given, with no status bar subtracted.
            if(height>0){
                viewHeight = height;
            }else {
                viewHeight = ToolUtils.getScreenHeight(activity) - statusBarHeight;
            }
            topPadding=  ToolUtils.dpToPx(10.0f);
            headerMargin= ToolUtils.dpToPx(14.0f);
            minHeight=ToolUtils.dpToPx(120.0f);
            smallTextSize=ToolUtils.dpToPx(11.0f);
            // Header band: 10 + 11 + 14 = 35 dp, converted to pixels.
            titleAreaHeight=topPadding+smallTextSize+headerMargin;
            paddingLeft=topPadding;
            paddingRight=ToolUtils.dpToPx(14.0f);
            footerTextSize=smallTextSize;
            // Footer band, which comes to the same 35 dp sum as the header band.
            contentTopOffset=paddingLeft+footerTextSize+paddingRight;

            fontSize = ToolUtils.dpToPx((float) s.getFontSize());
            // Example: with a 20 px font at level 1, lineGap = (int)(20 × 0.7) = 14 and
            // paragraphSpacing = (int)(20 × 2.5 − 14) = 36.
            lineGap = (int) (fontSize * lineSpaceFactors[s.getLineSpace()]);
            paragraphSpacing =  (int) (fontSize * paraSpaceFactors[s.getLineSpace()] - lineGap);
            marginLeft= ToolUtils.dpToPx(22.0f);
            marginRight=ToolUtils.dpToPx(22.0f);
            textPaint.setTextSize(fontSize);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(s.getFontColor());
            // Each call creates new shadow, hint, title, header and footer paints, while textPaint
            // and coverPaint are reused.
            shadowPaint = new Paint();
            shadowPaint.setColor(Color.parseColor("#42505050"));
            if (TextUtils.equals(s.getFontStyle(), "default")) {
                textPaint.setTypeface(Typeface.SANS_SERIF);
            } else {
                try {
                    textPaint.setTypeface(Typeface.createFromFile(ToolUtils.getStoragePath() + PathConstants.FONT_DIR + s.getFontStyle() + ".ttf"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the font file fails to load, textPaint keeps its earlier typeface for
                    // this pass, and the saved style is reset so later passes use sans serif.
                    s.setFontStyle("default");
                    PreferenceUtils.setBookSettings(s);
                }

            }
            edgeGap = screenWidth * 0.1f;
            // These copies take textPaint's typeface, size and color, so they must be made after
            // textPaint is configured.
            hintPaint = new Paint(textPaint);
            hintPaint.setTextSize(ToolUtils.dpToPx(30.0f));
            hintPaint.setTextAlign(Paint.Align.CENTER);
            hintPaint.setColor(s.getFontColor());
            titlePaint = new Paint(textPaint);
            titlePaint.setTextSize((float) (textPaint.getTextSize() * 1.3));
            titlePaint.setFakeBoldText(true);
            headerPaint = new Paint(textPaint);
            headerPaint.setTextSize(smallTextSize);
            headerPaint.setColor(s.getFontColor());
            if (s.getTheme() == 4) {
                //护眼别色下 顶部字体应该单独设置
                headerPaint.setColor(activity.getResources().getColor(R.color.book_brown_toptext_color));
            }
            // setColor replaces alpha as well, so the 60% alpha (153 of 255) has to be applied
            // after the theme color.
            headerPaint.setAlpha(153);
            footerPaint = new Paint(textPaint);
            footerPaint.setTextSize(smallTextSize);
            footerPaint.setColor(s.getFontColor());
            footerPaint.setAlpha(153);
            startX = marginLeft;
            contentWidth = screenWidth - marginLeft - marginRight;
            // This local shadows the field. It first holds characters per line minus one. For
            // example, 1000 px of width with a 48 px font gives 19, and charSpacing = (1000 − 912)
            // / 18 ≈ 4.9.
            int columns = (int) (contentWidth / fontSize - 1);
            charSpacing = (contentWidth - fontSize
                    * columns) / (columns - 1);
            // Height left after removing both the footer band and the header band.
            contentHeight = viewHeight
                    - paddingLeft - footerTextSize - paddingRight
                    - topPadding - smallTextSize - headerMargin;
            contentTop = contentTopOffset;
            spareWidth = contentWidth - fontSize;
            // The local is reused as the line count. For example, (1500 + 14) / (20 + 14) = 44
            // lines, and with 50 characters per line the field becomes 2200 characters per page.
            columns = (int) ((contentHeight + lineGap)
                    / (fontSize + lineGap));
            this.columns = columns * (int) (contentWidth / fontSize);
            // Screen-based size is only a fallback, so a page size that is already set survives
            // later calls.
            if (this.width <= 0 || this.height <= 0) {
                this.width = screenWidth;
                this.height = viewHeight;
            }
            heightOffset = statusBarHeight;
            popupOffsetY = statusBarHeight;
            topOffset = statusBarHeight;
            marginTop = topPadding;
            marginBottom = paddingLeft;
            headerHeight = smallTextSize;
            headerTextSize = smallTextSize;
            headerBaseline = smallTextSize;
            headerCharWidth = smallTextSize;
            headerReserved = ToolUtils.dpToPx(60.0f);
            headerReservedWidth = headerReserved;
            lineSpacing = fontSize * 0.7f;
            titleLineSpacing = headerTextSize + headerMargin / 2f;
            coverPadding = marginLeft;
            lineHeight = fontSize + lineGap;
            paragraphLineHeight = fontSize + lineGap + paragraphSpacing;
            coverPaint.setColor(s.getFontColor());
            coverPaint.setTypeface(textPaint.getTypeface());
            // These are the same paint objects, not copies, so changing one also changes the
            // other.
            infoPaint = footerPaint;
            contentPaint = textPaint;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadChapter(ChapterInfo c) {
        try {
            // A null chapter or one numbered 0 or below is ignored.
            if (c != null) {
                if (c.getChapterNum() > 0) {
                    activity.openChapter(c);
                }
            }
        } catch (Exception e) {
            // Any exception from opening the chapter is reported to the activity instead of being
            // thrown.
            activity.handleLoadError();
        }
    }
}
