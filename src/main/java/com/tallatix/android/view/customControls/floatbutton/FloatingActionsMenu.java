/*
 * Hides its XML children once inflation ends and appends its own FloatingActionButton below them.
 * A click on that button flips expanded, which shows or hides all other children, turns the button
 * 45 degrees and tells the single OnMenuToggleListener. The listener hears only real changes.
 */
package com.tallatix.android.view.customControls.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of FloatingActionButtons (its XML children) above a main button that shows and hides
 * them.
 */
public class FloatingActionsMenu extends LinearLayout implements View.OnClickListener {

    public interface OnMenuToggleListener {
        void expand();

        void collapse();
    }

    private final FloatingActionButton menuButton;
    private OnMenuToggleListener toggleListener;
    private boolean expanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Created before the XML children are added, but only put into the layout in
        // onFinishInflate.
        menuButton = new FloatingActionButton(context);
        menuButton.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // Runs before menuButton is added, so only the XML children are hidden and given a 12 dp
        // bottom margin.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
            ((LayoutParams) getChildAt(i).getLayoutParams()).bottomMargin = margin;
        }
        // Added last, so it sits below the items in the column.
        addView(menuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuIcon(int resId) {
        menuButton.setImageResource(resId);
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        this.toggleListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        setExpanded(false);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expand) {
        // A call that does not change the state returns early, so collapsing a closed menu tells
        // no one.
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Compared by reference, so the main button itself always stays visible.
            if (child != menuButton) {
                child.setVisibility(expand ? VISIBLE : GONE);
            }
        }
        menuButton.setRotation(expand ? 45 : 0);
        if (toggleListener != null) {
            if (expand) {
                toggleListener.expand();
            } else {
                toggleListener.collapse();
            }
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }
}
