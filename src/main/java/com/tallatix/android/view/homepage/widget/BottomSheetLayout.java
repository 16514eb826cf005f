/*
 * A RelativeLayout that slides up from below over a dimmed overlay and slides back down, animating
 * its own translationY and the overlay's alpha together for 300 ms. attachToParent must run first:
 * it creates the overlay and records the parent whose visibility the listeners change. show and
 * hide each start an AnimatorSet whose listener sets the shared animating flag, so a call made
 * while an animation runs is ignored. When hiding ends, SheetHideListener calls finishHide, which
 * makes both the sheet and its parent GONE. Hiding also needs a SheetListener whose canHide
 * returns true.
 */
package com.tallatix.android.view.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.tallatix.fenshu.R;

public class BottomSheetLayout extends RelativeLayout {

    /**
     * Length in milliseconds of both the show and the hide animation.
     */
    public final static long ANIMATION_DURATION = 300;

    /**
     * Distance in pixels the sheet travels: show starts this far below the resting place and hide
     * ends there. This initializer runs just after the super constructor, so getResources already
     * works.
     */
    private int sheetHeight = getResources().getDimensionPixelSize(R.dimen.bookshelf_add_class_dialog_bottom_height);

    /**
     * Package-private so SheetShowListener can make it visible when showing starts; finishHide
     * makes it GONE again.
     */
    ViewGroup parentView;

    private View overlayView;

    private SheetListener sheetListener;

    /**
     * Raised and cleared by the show and hide listeners; show and hide both check it, so a second
     * call during an animation does nothing.
     */
    boolean animating;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * canHide is asked on every hide call, and without a listener the sheet never hides.
     */
    public interface SheetListener {

        boolean canHide();

        void onOverlayClick();

    }


    /**
     * Puts a full-size, semi-transparent black overlay at index 0 of the parent, behind the
     * parent's other children, and makes a tap on it call hide.
     */
    public void attachToParent(ViewGroup parent) {
        this.parentView = parent;
        this.overlayView = new View(getContext());
        RelativeLayout.LayoutParams overlayParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.overlayView.setBackgroundColor(Color.parseColor("#99000000"));
        this.parentView.addView(this.overlayView, 0, overlayParams);
        this.overlayView.setOnClickListener(new OverlayClickListener(this));
    }


    /**
     * 显示
     */
    public void show() {
        // Does nothing when the sheet is already visible or an animation is running. The sheet
        // becomes VISIBLE before the animation starts, so it is drawn while it slides from
        // sheetHeight to 0 and the overlay fades from 0 to 1.
        if (getVisibility() != View.VISIBLE && !animating) {

            setVisibility(View.VISIBLE);

            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationY", new float[]{sheetHeight, 0.0F}),
                    ObjectAnimator.ofFloat(this.overlayView, "alpha", new float[]{0.0F, 1.0F})
            );
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.addListener(new SheetShowListener(this));
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }

    }

    public void hide() {
        // All four conditions must hold: not already GONE, no animation running, a listener is
        // set, and that listener returns true from canHide. Visibility stays unchanged during the
        // slide; SheetHideListener calls finishHide when the animation ends or is cancelled.
        if (getVisibility() != View.GONE && !animating && sheetListener != null && sheetListener.canHide()) {

            com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, "translationY", new float[]{0.0F, sheetHeight}),
                    ObjectAnimator.ofFloat(this.overlayView, "alpha", new float[]{1.0F, 0.0F})
            );
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.addListener(new SheetHideListener(this));
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }


    /**
     * Hides both the sheet and its parent and clears any view animation on them; translationY
     * stays at sheetHeight, which is where the next show starts.
     */
    public void finishHide() {
        setVisibility(View.GONE);
        parentView.setVisibility(View.GONE);
        parentView.clearAnimation();
        clearAnimation();
    }

    /**
     * 是否显示
     *
     * @return 显示：true
     */
    public boolean isSheetShown() {
        // True only for VISIBLE, so INVISIBLE and GONE both count as not shown; the sheet already
        // reports shown while its show animation runs.
        return getVisibility() == View.VISIBLE;
    }

    public void setSheetListener(SheetListener listener) {
        this.sheetListener = listener;
    }
}
