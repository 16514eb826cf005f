/*
 * A BaseView whose getLine and setLine are overridden to use a private field of its own, so these
 * accessors never touch the public line field inherited from BaseView.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;

public class OrderView extends BaseView {
    private Line line;

    public OrderView(Context context) {
        super(context);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Line getLine() {
        return line;
    }

    @Override
    public void setLine(Line line) {
        this.line = line;
    }
}
