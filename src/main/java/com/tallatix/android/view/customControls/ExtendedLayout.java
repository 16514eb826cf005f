/*
 * Each child's size from XML is kept in this class's own LayoutParams, which the
 * generateLayoutParams overrides give every child. animate() zeroes the child's weight and drives
 * its height with a nineoldandroids ValueAnimator, passing each frame and the end of the run to
 * listener classes along with the params. The offset listener is told only when a run ends. toggle
 * picks the direction from the collapsed flag, which expand() clears.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * A LinearLayout whose children can be folded away and unfolded again with a height animation.
 */
public class ExtendedLayout extends LinearLayout {

    /**
     * Length of each fold or unfold, in milliseconds.
     */
    private static final long DURATION = 250;

    /** Told of the unfolded share (0 to 1) on every frame of an animation. */
    public interface ExpandListener {
        void onProgress(float ratio);
    }

    /** Told of the folded share when an animation ends: 0 unfolded, 1 folded. */
    public interface OffsetChangeListener {
        void onOffsetChanged(float offset);
    }

    boolean collapsed;
    ExpandListener expandListener;
    private OffsetChangeListener offsetChangeListener;

    public ExtendedLayout(Context context) {
        super(context);
    }

    public ExtendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetChangeListener(OffsetChangeListener listener) {
        this.offsetChangeListener = listener;
    }

    public void toggle(View child) {
        if (collapsed) {
            expand(child);
        } else {
            collapse(child);
        }
    }

    public void collapse(View child) {
        animate(child, 0);
    }

    public void expand(View child) {
        collapsed = false;
        animate(child, 1);
    }

    /**
     * Mode 0 folds the child from its height to 0; mode 1 unfolds it from 0 to its natural height.
     */
    private void animate(View child, final int mode) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        // Uses the XML height when it is a fixed size; MATCH_PARENT and WRAP_CONTENT are negative,
        // so they fall back to the current height.
        int full = params.originalHeight > 0 ? params.originalHeight : child.getHeight();
        // A folded child has height 0, so for an unfold it is measured at the layout's width with
        // unlimited height to find its natural height.
        if (mode == 1 && full <= 0) {
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            full = child.getMeasuredHeight();
        }
        // A weight would make LinearLayout add leftover space on top of the animated height.
        params.weight = 0;
        // Folding starts from the current on-screen height rather than the stored one.
        ValueAnimator animator = mode == 0 ? ValueAnimator.ofInt(child.getHeight(), 0) : ValueAnimator.ofInt(0, full);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this, child, mode));
        animator.addListener(new ExpandCollapseAnimatorListener(this, child, mode, params));
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                if (offsetChangeListener != null) {
                    // Reports 1 after a fold and 0 after an unfold; no value in between is sent
                    // here.
                    offsetChangeListener.onOffsetChanged(mode == 0 ? 1f : 0f);
                }
            }
        });
        animator.start();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params count as valid, so children added with other params are
        // converted through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    /**
     * Keeps the height and weight given in XML, so that an unfolded child gets them back.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        int originalHeight;
        float originalWeight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Copied straight after parsing, before any animation changes height or weight.
            originalHeight = height;
            originalWeight = weight;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            originalHeight = height;
            // Plain ViewGroup params have no weight, so 0 is kept.
            originalWeight = source instanceof LinearLayout.LayoutParams ? ((LinearLayout.LayoutParams) source).weight : 0;
        }
    }
}
