/*
 * Builds its own round background in the constructor: a StateListDrawable of two oval
 * GradientDrawables, darker while pressed. The icon gets 12 dp of padding and is tinted white.
 */
package com.tallatix.android.view.customControls.floatbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * A round button holding one icon (android:src), used as an item of a FloatingActionsMenu.
 */
public class FloatingActionButton extends ImageButton {

    static final int NORMAL_COLOR = 0xffffb85b;
    static final int PRESSED_COLOR = 0xffe09a3c;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // The pressed state must come first, because a StateListDrawable uses the first matching
        // set and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(PRESSED_COLOR));
        background.addState(new int[0], circle(NORMAL_COLOR));
        setBackgroundDrawable(background);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // The filter tints only the icon; the background keeps its colours.
        setColorFilter(Color.WHITE);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
