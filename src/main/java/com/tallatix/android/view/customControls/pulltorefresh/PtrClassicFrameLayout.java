/*
 * Makes a padded TextView the header before any XML child is added, and sets its text from the
 * state passed to onStateChanged.
 */
package com.tallatix.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * PtrFrameLayout with a text header that says what releasing will do.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        headerText.setPadding(0, padding, 0, padding);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xff999999);
        // Added now, it comes before the XML children, and the content is taken as the first child
        // that is not the header.
        setHeaderView(headerText);
        // Gives the header its idle text before the first pull.
        onStateChanged(STATE_IDLE);
    }

    @Override
    protected void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE:
                headerText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                headerText.setText("正在刷新...");
                break;
            // STATE_PULL also lands here and shows the idle text.
            default:
                headerText.setText("下拉刷新");
                break;
        }
    }
}
