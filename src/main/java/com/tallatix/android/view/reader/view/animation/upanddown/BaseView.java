/*
 * A LinearLayout that holds one Line in a public field, read and written through getLine and
 * setLine; NoNetView and OrderView override both accessors to use a private field of their own.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout {
    public Line line;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Line getLine(){
        return line;
    }
    public void setLine(Line line){
        this.line = line;
    }
}
