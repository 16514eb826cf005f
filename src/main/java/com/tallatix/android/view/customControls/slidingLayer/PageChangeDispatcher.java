/*
 * Turns page selections from CustomViewAbove into calls on the SlidingMenu's open and close
 * listeners; scroll progress is ignored, since onPageScrolled is empty.
 */
package com.tallatix.android.view.customControls.slidingLayer;

class PageChangeDispatcher implements CustomViewAbove.OnPageChangeListener {
    public static final int PAGE_LEFT = 0;
    public static final int PAGE_CENTER = 1;
    public static final int PAGE_RIGHT = 2;
    final SlidingMenu menu;

    PageChangeDispatcher(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 fires openListener, 1 closeListener and 2 secondaryOpenListener; a null
        // listener or any other position does nothing.
        if (position == PAGE_LEFT && menu.openListener != null) {
            menu.openListener.onOpen();
        } else if (position == PAGE_CENTER && menu.closeListener != null) {
            menu.closeListener.onClose();
        } else if (position == PAGE_RIGHT && menu.secondaryOpenListener != null) {
            menu.secondaryOpenListener.onOpen();
        }
    }
}
