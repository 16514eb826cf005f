/*
 * Derives the pixel geometry and paints for drawing reading pages from a BookSettingInfo and the
 * activity's display. applySettings must run before the public fields mean anything, since most
 * start at zero or null. It fills the screen size, header and footer gaps, font size, line and
 * character spacing, text area size and page character capacity, and builds the text, small-text
 * and title paints. TextPageLayout measures and draws with textPaint from the activity's instance.
 */
package com.tallatix.android.view.readbook.menu;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.view.readbook.MyBookActivity;

/**
 * 阅读页面的布局
 * 
 */
public class PageLayoutConfig {

	public void applySettings(BookSettingInfo bookSetting) {
		int fontSize;
		// Any exception is printed and swallowed, so fields set before the failure keep their new
		// values and the rest keep their previous ones.
		try {
			if (bookSetting.isStatebar()) {
				statusBarHeight = ToolUtils.getStatusBarHeight(activity);
			} else {
				statusBarHeight = 0;
			}
			backgroundColor = bookSetting.getBgColor();
			density = activity.getResources().getDisplayMetrics().density;
			screenWidth = activity.getWindowManager().getDefaultDisplay()
					.getWidth();
			// Usable height excludes the status bar only when the settings show it.
			this.screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
			headerTop = ToolUtils.dpToPx(21.0F);
			headerBottom = ToolUtils.dpToPx(14.0F);
			tipWidth = ToolUtils.dpToPx(120.0F);
			headerGap = ToolUtils.dpToPx(12.0F);
			headerTotalHeight = headerTop + headerGap + headerBottom;
			footerTop = ToolUtils.dpToPx(25.0F);
			footerMiddle = ToolUtils.dpToPx(14.0F);
			footerBottom = ToolUtils.dpToPx(12.0F);
			headerArea = footerTop + headerGap + footerMiddle + footerBottom;
			fontSize = bookSetting.getFontSize();
			this.fontSizePx = ToolUtils.dpToPx((float) fontSize);
			// Example: index 1 gives 0.7, so a 40 px font yields 28 px; the cast on the next line
			// drops any fraction.
			lineSpacing = lineSpaceRatios[bookSetting
					.getLineSpace()] * fontSizePx;
			lineSpacing = (int) lineSpacing;
			leftPadding = ToolUtils.dpToPx(24.0F);
			rightPadding = ToolUtils.dpToPx(24.0F);
			textPaint.setTextSize(fontSizePx);
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setColor(bookSetting.getFontColor());
			if (TextUtils.equals(bookSetting.getFontStyle(), "default")) {
				textPaint.setTypeface(Typeface.SANS_SERIF);
			} else {
				try {
					// A custom font is loaded from the font directory as <name>.ttf. If loading
					// throws, the setting is reset to default and saved, so later calls take the
					// sans-serif path.
					String fontPath = ToolUtils.getStoragePath()
							+ PathConstants.FONT_DIR
							+ bookSetting.getFontStyle() + ".ttf";
					textPaint.setTypeface(Typeface.createFromFile(fontPath));
				} catch (Exception e) {
					e.printStackTrace();
					bookSetting.setFontStyle("default");
					PreferenceUtils.setBookSettings(bookSetting);
				}
			}
			// Both copies inherit typeface, alignment and antialiasing from textPaint. Their text
			// size is headerGap, a pixel value.
			smallTextPaint = new Paint(textPaint);
			smallTextPaint.setTextSize(headerGap);
			smallTextPaint.setColor(bookSetting.getFontColor());
			titlePaint = new Paint(textPaint);
			titlePaint.setTextSize(headerGap);
			titlePaint.setColor(bookSetting.getFontColor());
			this.marginLeft = leftPadding;
			this.contentWidth = screenWidth - leftPadding - this.rightPadding;
			// Example: contentWidth 960 and a 40 px font give i = 23, so charSpacing = (960 - 920)
			// / 22, about 1.8 px.
			int i = (int) (contentWidth/ fontSizePx -1f);
			charSpacing = (contentWidth - (fontSizePx * i))  / (i - 1);
			contentHeight = screenHeight - footerTop - footerBottom
					- footerMiddle - headerTop - headerGap - headerBottom;
			headerHeight = headerArea;
			this.maxCharX = this.contentWidth - this.fontSizePx;
			// Capacity is full lines times characters per line. Example: contentHeight 1000, a 40
			// px font and 28 px spacing give 1028 / 68, truncated to 15 lines, times 960 / 40 =
			// 24, so 360.
			this.charsPerPage = (int) ((contentHeight + lineSpacing) / (fontSizePx + lineSpacing))
					* ((int) (this.contentWidth / this.fontSizePx));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private MyBookActivity activity;
	
	public PageLayoutConfig(MyBookActivity activity) {
		super();
		this.activity = activity;
	}

	/** 背景颜色 */
	public int backgroundColor = 0;

	/** 一行当中两个字之间的间隔 */
	public float charSpacing = 0f;
	/** 行间距 */
	public float lineSpacing = 0f;

	public float screenHeight;

	public float screenWidth;

	/** 屏幕密度（dp 与 px 之比） */
	public float density = 1f;

	public int fontSizePx;
	/** 文字区域的宽度 */
	public float contentWidth;
	/** 文字区域的高度 */
	public float contentHeight;

	public float headerHeight;
	/** 文字画笔 */
	public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 小文字画笔 */
	public Paint smallTextPaint = null;

	public float marginLeft ;
	public Paint titlePaint = null;

	public final float[] lineSpaceRatios = { 0.4f, 0.7f, 0.9f, 1.1f };

	public float maxCharX = 0;

	public int charsPerPage = 0;
	
	public float leftPadding = 0;

	public float rightPadding = 0; 
	
	public float pageGap = 0;
	
	public int statusBarHeight = 0;
	public int headerTotalHeight = 0;
	public int headerTop = 0;
	public int headerBottom = 0;
	public int tipWidth = 0;
	public int headerGap = 0;
	public int headerArea = 0;
	public int footerTop = 0;
	public int footerMiddle = 0;
	public int footerBottom = 0;
}
