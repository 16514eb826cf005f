/*
 * A RelativeLayout that stacks a left menu holder, a right-aligned secondary menu holder and the
 * CustomViewAbove content layer, which is added last and so draws over both. The menu width is
 * this layout's width less behindOffset. onMeasure uses it to size the holders and getMenuWidth
 * uses it for the content layer's scroll bounds, so the two must use the same formula. The show,
 * toggle and query calls map onto pages 0, 1 and 2 of the content layer, and page changes go to a
 * PageChangeDispatcher built with this menu. Only the current page survives a save and restore of
 * instance state.
 */
package com.tallatix.android.view.customControls.slidingLayer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A side menu behind the content: the content layer (CustomViewAbove) slides to uncover the menu
 * on its left, or an optional secondary menu on its right.
 */
public class SlidingMenu extends RelativeLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    /** Receives the system window insets, which the menu and the content apply themselves. */
    public interface OnPaddingListener {
        void onPaddingChanged(Rect rect);
    }

    OnOpenListener openListener;
    OnOpenListener secondaryOpenListener;
    OnCloseListener closeListener;
    private OnPaddingListener paddingListener;

    /**
     * Fixed holders keep each menu's position and drawing order, so setMenu and setSecondaryMenu
     * only swap the child.
     */
    private final FrameLayout menuHolder;
    private final FrameLayout secondaryHolder;
    private final CustomViewAbove viewAbove;
    private View menu;
    private View secondaryMenu;
    /** Width of the content that stays visible while a menu is open. */
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        menuHolder = new FrameLayout(context);
        secondaryHolder = new FrameLayout(context);
        viewAbove = new CustomViewAbove(context, this);
        // The order of the addView calls is the drawing order: the holders first, and the content
        // layer last so it is drawn on top and sees touches first.
        addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams secondaryParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Aligned to the right edge, the secondary holder is uncovered when the content scrolls
        // left by the menu width.
        secondaryParams.addRule(ALIGN_PARENT_RIGHT);
        addView(secondaryHolder, secondaryParams);
        addView(viewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewAbove.setOnPageChangeListener(new PageChangeDispatcher(this));
    }

    public void setContent(View view) {
        viewAbove.setContent(view);
        // A new content view always starts on the content page, with no animation.
        showContent(false);
    }

    public View getContent() {
        return viewAbove.getContent();
    }

    public void setMenu(View view) {
        // Only one menu view is kept; a previous one is removed.
        menuHolder.removeAllViews();
        menu = view;
        menuHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getMenu() {
        return menu;
    }

    public void setSecondaryMenu(View view) {
        secondaryHolder.removeAllViews();
        secondaryMenu = view;
        secondaryHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    /** The visible part of the content, in pixels, while a menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        // A new layout pass lets onMeasure size the holders to the new width.
        requestLayout();
    }

    int getMenuWidth() {
        // For example, a width of 1080 and an offset of 200 give 880. An offset wider than the
        // layout, or a width still at 0 before layout, gives 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    int getSecondaryMenuWidth() {
        // A width of 0 without a secondary menu caps the content layer's drag at offset 0.
        return secondaryMenu == null ? 0 : getMenuWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menus take the width that the open content uncovers.
        int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
        // The holders' layout params are changed before super.onMeasure, so the RelativeLayout
        // measures them at the menu width. For example, a spec of 1080 and an offset of 200 give
        // 880.
        menuHolder.getLayoutParams().width = menuWidth;
        secondaryHolder.getLayoutParams().width = menuWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSlidingEnabled(boolean enabled) {
        viewAbove.setSlidingEnabled(enabled);
    }

    public void showMenu(boolean animate) {
        // Page 0 is the left menu.
        viewAbove.setCurrentItem(0, animate);
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        // Page 2 is the secondary menu; without one, setCurrentItem shows the content instead.
        viewAbove.setCurrentItem(2, animate);
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showContent(boolean animate) {
        viewAbove.setCurrentItem(1, animate);
    }

    public void showContent() {
        showContent(true);
    }

    /**
     * Only the left menu is checked, so toggling while the secondary menu is open moves straight
     * to the left menu.
     */
    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        // The current page is set when an animation starts, so during a slide this reports the
        // target page.
        return viewAbove.getCurrentItem() == 0;
    }

    public boolean isSecondaryMenuShowing() {
        return viewAbove.getCurrentItem() == 2;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnPaddingListener(OnPaddingListener listener) {
        paddingListener = listener;
    }

    public void setOnSlideListener(CustomViewAbove.OnSlideListener listener) {
        viewAbove.setOnSlideListener(listener);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean fitSystemWindows(Rect insets) {
        // The insets go to the listener, which pads the content and the menu.
        if (paddingListener != null) {
            paddingListener.onPaddingChanged(insets);
            // Returning true marks the insets as used here, so the system does not pad this view
            // as well.
            return true;
        }
        return super.fitSystemWindows(insets);
    }

    /** Layers are hardware while the content slides and none once it rests. */
    void manageLayers(int layerType) {
        // The layer change is posted, so it runs on a later pass of the main thread's queue, not
        // inside the touch event that asked for it.
        post(new LayerTypeResetRunnable(this, layerType));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the page index is saved; menu widths are computed again after layout.
        return new SavedState(super.onSaveInstanceState(), viewAbove.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state written by onSaveInstanceState above.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The page is restored at once, with no slide.
        viewAbove.setCurrentItem(saved.item, false);
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        final int item;

        SavedState(Parcelable superState, int item) {
            super(superState);
            this.item = item;
        }

        SavedState(Parcel in) {
            super(in);
            // The reads follow the write order in writeToParcel: the parent state first, then the
            // page int.
            item = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(item);
        }
    }
}
