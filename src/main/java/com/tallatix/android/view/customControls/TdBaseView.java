/*
 * Base LinearLayout that runs a fixed setup order in its constructor. It calls initView, adds
 * contentView filling the parent if initView set it, then calls initData. Both hooks run during
 * the superclass constructor, before subclass field initializers, so they cannot rely on subclass
 * fields set by initializers.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class TdBaseView extends LinearLayout {
    /**
     * One params instance is shared by the content view of every instance of every subclass.
     */
    protected static final ViewGroup.LayoutParams defaultLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    protected Context context;
    protected View contentView;

    public TdBaseView(Context context) {
        this(context, null);
    }

    public TdBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TdBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        if (contentView != null) {
            contentView.setLayoutParams(defaultLayoutParams);
            addView(contentView);
        }
        initData();
    }

    /**
     * 填充视图
     */
    protected abstract void initView();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * Searches only inside contentView, and throws NullPointerException if initView left it null.
     */
    protected View findChildView(int viewId) {
        return contentView.findViewById(viewId);
    }
}
