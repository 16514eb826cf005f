/*
 * Shared contract for views that switch between day and night looks, with a mask color for night
 * and a transparent color for day.
 */
package com.tallatix.android.view.customControls.daynight;

/**
 * 带 boolean 参数的方法中，true 表示日间模式
 */
public interface DayNightAware {
    public static final int NIGHT_MASK_COLOR = 1913851396;
    public static final int TRANSPARENT = 0;

    void applyNightMode(boolean day);

    void reset();

    void setDay();

    void setNight();

    void setNightMode(boolean day);

    void toggleNightMode();
}
