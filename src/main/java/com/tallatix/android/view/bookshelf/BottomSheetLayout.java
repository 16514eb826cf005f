/*
 * Bottom pop-up menu that slides up from below over a dimmed backdrop. attachToParent must run
 * before show or hide, because it creates the dim view that both animations fade. show makes the
 * sheet visible, then over 300 ms animates translationY from sheetHeight to 0 while the dim view's
 * alpha goes from 0 to 1. hide runs the reverse, but only when the listener allows it. Both
 * methods skip their work while animating is true.
 */
package com.tallatix.android.view.bookshelf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.tallatix.fenshu.R;

/**
 * 书架《添加》弹出菜单
 */
public class BottomSheetLayout extends RelativeLayout {

    public static final long ANIMATION_DURATION = 300;
    /**
     * Read from a dimension resource in both constructors; it is the distance the sheet travels
     * between its hidden and shown positions.
     */
    private int sheetHeight;
    /**
     * parentView and animating are package-private, so classes in this package, such as the
     * listener objects given this sheet, can read and change them.
     */
    ViewGroup parentView;
    boolean animating;
    private View dimView;
    private BottomSheetListener listener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BottomSheetLayout(Context context) {
        super(context);
        sheetHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_add_class_dialog_bottom_height);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sheetHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_add_class_dialog_bottom_height);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 附加到容器view
     *
     * @param parent 父view
     */
    public void attachToParent(ViewGroup parent) {
        // The parent is kept for hideImmediately; each call adds a new dim view, so calling this
        // twice leaves two dim layers in the parent.
        this.parentView = parent;
        dimView = new View(getContext());
        LayoutParams dimViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dimView.setBackgroundColor(Color.parseColor("#99000000"));
        // Index 0 places the dim view behind every existing child of the parent, so the sheet
        // stays drawn above it.
        parentView.addView(dimView, 0, dimViewParams);
        dimView.setOnClickListener(new BottomSheetDimClickListener(this));
    }

    /**
     * 隐藏本view
     */
    public void hide() {
        // Hiding requires four things: the sheet is not already GONE, no animation is running, a
        // listener is set, and listener.canHide() returns true. With no listener, hide does
        // nothing.
        if (getVisibility() != GONE && !animating
                && listener != null && listener.canHide()) {
            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            animatorSet
                    .playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(this,
                                    "translationY", new float[]{0, sheetHeight}),
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(dimView,
                                    "alpha", new float[]{1, 0}));
            animatorSet.setDuration(ANIMATION_DURATION);
            // This method never sets the sheet to GONE itself; what happens when the slide-out
            // ends is left to the listener given this sheet.
            animatorSet.addListener(new BottomSheetHideListener(this));
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * 显示本view
     */
    public void show() {
        // Any state other than VISIBLE passes, so both INVISIBLE and GONE sheets can be shown. The
        // sheet is made visible before animating so the slide-in can be seen from its first frame.
        if (getVisibility() != VISIBLE && !animating) {
            setVisibility(VISIBLE);
            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            animatorSet
                    .playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(this,
                                    "translationY", new float[]{sheetHeight, 0}),
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(dimView,
                                    "alpha", new float[]{0, 1}));
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.addListener(new BottomSheetShowListener(this));
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * 本view是否在动画
     *
     * @return 动画
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * 立即隐藏本view
     */
    public void hideImmediately() {
        // Skips the animating and listener checks and hides both the sheet and its parent at once.
        // It depends on attachToParent having set parentView first.
        setVisibility(GONE);
        parentView.setVisibility(GONE);
        parentView.clearAnimation();
        this.clearAnimation();
    }

    /**
     * 判断本view是否显示
     *
     * @return view状态
     */
    public boolean isSheetShown() {
        // An INVISIBLE sheet counts as not shown, the same as a GONE one.
        return getVisibility() == VISIBLE;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    /**
     * canHide is consulted by hide() as a gate before any animation starts.
     */
    public interface BottomSheetListener {

        /**
         * 是否能隐藏
         *
         * @return 是否能隐藏
         */
        boolean canHide();

        /**
         * 隐藏
         */
        void onHidden();
    }
}
