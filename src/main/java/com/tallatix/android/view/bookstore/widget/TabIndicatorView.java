/*
 * Lays out tab titles in a row and draws a colored underline beneath the selected one, sliding it
 * toward the next tab as scroll progress is reported. setScrollPosition stores the position and
 * fraction and asks for a redraw. onDraw then measures the selected child and, mid-scroll, the
 * next child, trims the bar by the inset ratio, and eases its two edges between them. Colors come
 * from a custom TabColorizer when one is set, otherwise from an internal palette that cycles by
 * position, and neighboring colors are blended by the scroll fraction.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

class TabIndicatorView extends LinearLayout {
  private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
  private static final int DEFAULT_INDEX = 1;

  private static final byte DEFAULT_ALPHA = 0x26;
  private static final int DEFAULT_THICKNESS = 2;

  private final Paint indicatorPaint;
  private final Paint dividerPaint;
  private final int indicatorHeight;
  private final IndicatorColors defaultColorizer;

  private int selectedPosition;
  private final int selectedColor;
  private float positionOffset;
  /**
   * Share of each title's content width the bar covers; 1 means the full content width.
   */
  private float indicatorRatio = 1f;
  private SlidingTabLayout.TabColorizer customColorizer;
  private final int dividerWidth;

  TabIndicatorView(Context context) {
    this(context, null);
  }

  TabIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    // A LinearLayout skips onDraw by default, so without this the indicator would never be
    // painted.
    setWillNotDraw(false);

    final float density = getResources().getDisplayMetrics().density;
    dividerWidth = (int)(1.0f * density);
  
    selectedColor = Color.parseColor("#E2E2E2");
    // Colorizer
    defaultColorizer = new IndicatorColors();
    defaultColorizer.setColors(DEFAULT_INDICATOR_COLOR);

    // 下划线面油漆
    dividerPaint = new Paint();
    dividerPaint.setColor(selectedColor);
  
    // 指标厚度
    indicatorHeight = (int)(DEFAULT_THICKNESS * density);
    // 指示器页油漆
    indicatorPaint = new Paint();
  }

  void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
    this.customColorizer = customColorizer;
    invalidate();
  }

  /**
   * 自定义 颜色的选项卡
   */
  void setSelectedIndicatorColors(int... colors) {
    // Make sure that the custom colorizer is removed
    customColorizer = null;
    // Keeps the caller's array as the palette and redraws with it.
    defaultColorizer.setColors(colors);
    invalidate();
  }

  /**
   * 设置当前位置和偏移量在选项卡并突出它
   * （ 实现一个划线效果）
   */
  void setScrollPosition(int position, float positionOffset) {
    this.selectedPosition = position;
    this.positionOffset = positionOffset;
    invalidate();
  }

  /**
   * 绘制选中选项卡的指示器
   */
  @Override
  protected void onDraw(Canvas canvas) {
    final int height = getHeight();
    final int childCount = getChildCount();
    // A custom colorizer wins. setSelectedIndicatorColors nulls it so the palette applies again.
    final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null
        ? customColorizer : defaultColorizer;

    if (childCount > 0) {

      // Expects selectedPosition to be a valid child index, since getChildAt returns null outside
      // the range.
      final View selectedTitle = getChildAt(selectedPosition);
      
      int left = selectedTitle.getLeft() + selectedTitle.getPaddingLeft();
      int right = selectedTitle.getRight() - selectedTitle.getPaddingRight();
      // The same inset is taken from both sides, which keeps a shorter bar centered under the
      // title content.
      left += getIndicatorInset(selectedTitle);
      right -= getIndicatorInset(selectedTitle);
  
      int color = tabColorizer.getIndicatorColor(selectedPosition);

      // Edges and color move only mid-scroll and only when a next tab exists. At fraction 0, or on
      // the last tab, the bar sits under the selected title.
      if (positionOffset > 0.f && selectedPosition < (getChildCount() - 1)) {
        final int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
        if (color != nextColor) {
          // The fraction weights nextColor, so at 0.25 the result is three quarters current color
          // and one quarter next color.
          color = blendColors(nextColor, color, positionOffset);
        }
        
        // 在当前与下一个选项卡之间按缓动插值指示器的左右边界
        final View nextTitle = getChildAt(selectedPosition + 1);
        // The left edge follows the quartic ease-in and the right edge the ease-out, so the right
        // edge leads. At fraction 0.5 the left edge has moved 6.25% of the way and the right edge
        // 93.75%, which stretches the bar before it settles on the next tab.
        left = (int)(interpolateIn(positionOffset) * (nextTitle.getLeft() + nextTitle.getPaddingLeft()
            + getIndicatorInset(nextTitle)) + (1.0f - interpolateIn(positionOffset)) * left);
        right = (int)(interpolateOut(positionOffset) * (nextTitle.getRight() - nextTitle.getPaddingRight()
            - getIndicatorInset(nextTitle)) + (1.0f - interpolateOut(positionOffset)) * right);
      }

      indicatorPaint.setColor(color);
 
      // The bar fills the bottom indicatorHeight pixels of this view between the computed edges.
      canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
  }

  /**
   * Returns the pixels to trim from each side of the child's content so that the bar spans
   * indicatorRatio of it. A zero content width makes the ratio limit infinite and the inset 0.
   */
  private int getIndicatorInset(View child) {
	    float contentWidth = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
	    // This ratio is at least 1 when padding is not negative. A ratio equal to it gives a
	    // negative inset that widens the bar over the padding to the full child width; for
	    // example, width 120, content 100 and ratio 1.2 give -10.
	    float deviation = child.getWidth() / contentWidth;

	    if (indicatorRatio >= deviation) {
	      // The clamp is written back to the field, so a lowered ratio stays in force for later
	      // children and later draws until setIndicatorRatio is called again.
	      indicatorRatio = deviation;
	    }
	    
	    // For example, content 100 and ratio 0.6 give an inset of 20.
	    return (int)(contentWidth * (1 - indicatorRatio) / 2);
	  }

  public void setIndicatorRatio(float ratio) {
	// Applied on the next draw, where values above a child's width-to-content ratio get clamped.
	this.indicatorRatio = ratio;
	invalidate();
  }

  /**
   * 设置具体的alpha值
   */
  private static int withAlpha(int color, byte betaValue) {
    return Color.argb(betaValue, Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * 按比例混合两种颜色
   * @param ratio 0 - 1
   */
  private static int blendColors(int color1, int color2, float ratio) {
    // Mixes the two colors channel by channel and truncates each channel to int. Alpha is dropped
    // because Color.rgb returns an opaque color.
    final float inverseRatio = 1f - ratio;
    final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
    final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
    final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
    return Color.rgb((int) r, (int) g, (int) b);
  }

  private static class IndicatorColors implements SlidingTabLayout.TabColorizer {

    private int[] colors;

    @Override
    public final int getIndicatorColor(int position) {
      // Colors cycle by position; for example, with three colors tab 4 gets the second one. An
      // empty array makes the modulo throw ArithmeticException.
      return colors[position % colors.length];
    }

    void setColors(int... colors) {
      // Stores the reference as given, so the caller's later changes to the array show up on the
      // next draw.
      this.colors = colors;
    }
  }

  private float interpolateIn(float value) {
    // Quartic ease-in: slow start, for example 0.5 maps to 0.0625.
    return (float)Math.pow(value, 4);
  }
  private float interpolateOut(float value) {
    // Mirror image of interpolateIn: fast start, for example 0.5 maps to 0.9375.
    return (float)(1.0 - Math.pow(1.0f - value, 4));
  }
}
