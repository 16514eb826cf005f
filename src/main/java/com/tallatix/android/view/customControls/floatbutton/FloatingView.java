/*
 * A view that follows a FloatingActionsMenu: it shows on expand and hides on collapse. A tap on it
 * collapses the menu, which in turn calls collapse here. Each toggle is passed on to a listener of
 * its own.
 */
package com.tallatix.android.view.customControls.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dim layer shown behind an expanded FloatingActionsMenu; a tap on it closes the menu.
 */
public class FloatingView extends View implements FloatingActionsMenu.OnMenuToggleListener, View.OnClickListener {

    private FloatingActionsMenu actionsMenu;
    private FloatingActionsMenu.OnMenuToggleListener toggleListener;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setActionsMenu(FloatingActionsMenu menu) {
        this.actionsMenu = menu;
        // Takes the menu's only listener slot and replaces any earlier listener; others listen
        // through this view's setOnMenuToggleListener instead.
        menu.setOnMenuToggleListener(this);
    }

    public void setOnMenuToggleListener(FloatingActionsMenu.OnMenuToggleListener listener) {
        this.toggleListener = listener;
    }

    @Override
    public void expand() {
        setVisibility(VISIBLE);
        if (toggleListener != null) {
            toggleListener.expand();
        }
    }

    @Override
    public void collapse() {
        setVisibility(GONE);
        if (toggleListener != null) {
            toggleListener.collapse();
        }
    }

    @Override
    public void onClick(View v) {
        if (actionsMenu != null) {
            // The menu does nothing when it is already collapsed.
            actionsMenu.collapse();
        }
    }
}
