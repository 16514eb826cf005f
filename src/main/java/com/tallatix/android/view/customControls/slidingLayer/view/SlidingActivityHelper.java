/*
 * Moves an activity's content into a SlidingMenu, with its behind view as the menu. Calls must
 * come in order: onCreate builds the menu and the night shade, and the activity then registers its
 * content view and behind view during its own onCreate. onPostCreate moves the content view from
 * its parent into the menu, puts the menu and the shade into that parent, and restores the open
 * state that onSaveInstanceState wrote under two Bundle keys. Later calls mostly pass through to
 * the SlidingMenu, and onKeyUp lets Back close an open menu.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * Wraps an activity's content view and its behind view in a SlidingMenu once onCreate is over,
 * and lays the night-mode shade over both.
 */
public class SlidingActivityHelper {
    private final Activity activity;
    SlidingMenu slidingMenu;
    private View viewAbove;
    private View viewBehind;
    private View dayNight;
    /**
     * Set in onPostCreate; after that, setSlidingActionBarEnabled throws.
     */
    private boolean onPostCreateCalled;
    /**
     * Kept so that a value set before onPostCreate is applied to the menu again there.
     */
    private boolean enableSlide = true;

    public SlidingActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
        dayNight = new View(activity);
        // Half-transparent black dims the screen in night mode.
        dayNight.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Visibility is read from the night-mode preference once, when the helper is created.
        dayNight.setVisibility(PreferenceUtils.isNightMode() ? View.VISIBLE : View.GONE);
    }

    /** The night-mode shade, shown over the whole screen while night mode is on. */
    public View getDayNight() {
        return dayNight;
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Both views must be registered before this point; otherwise the method throws before
        // changing any view.
        if (viewBehind == null || viewAbove == null) {
            throw new IllegalStateException("Both setBehindContentView must be called in onCreate in addition to setContentView.");
        }
        onPostCreateCalled = true;
        // The content view must already have a parent, which is where the sliding menu will take
        // its place.
        ViewGroup contentParent = (ViewGroup) viewAbove.getParent();
        // A view can have only one parent, so it leaves its old parent before going into the menu.
        contentParent.removeView(viewAbove);
        slidingMenu.setContent(viewAbove);
        contentParent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The shade is added after the menu, so it draws over both the content and the menu.
        contentParent.addView(dayNight, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        slidingMenu.setSlidingEnabled(enableSlide);

        boolean open = false;
        boolean secondary = false;
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState; with no saved state, both
            // flags stay false.
            open = savedInstanceState.getBoolean("SlidingActivityHelper.open");
            secondary = savedInstanceState.getBoolean("SlidingActivityHelper.secondary");
        }
        // The restored flags go to a runnable posted on the menu, so it runs after this method
        // returns.
        slidingMenu.post(new DelayedToggleRunnable(this, open, secondary));
    }

    public View findViewById(int id) {
        // The sliding menu's tree is searched first, then the behind view; null comes back only if
        // neither has the id.
        View v = slidingMenu != null ? slidingMenu.findViewById(id) : null;
        return v == null && viewBehind != null ? viewBehind.findViewById(id) : v;
    }

    public void onSaveInstanceState(Bundle outState) {
        // "open" is true for either menu, and "secondary" tells which one it was.
        outState.putBoolean("SlidingActivityHelper.open", slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing());
        outState.putBoolean("SlidingActivityHelper.secondary", slidingMenu.isSecondaryMenuShowing());
    }

    public void registerAboveContentView(View v, ViewGroup.LayoutParams params) {
        // Only the view is remembered here; it must already be attached for onPostCreate to find
        // its parent.
        viewAbove = v;
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        viewBehind = v;
        // onCreate must have run first, since slidingMenu is made there.
        slidingMenu.setMenu(viewBehind);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void showContent() {
        slidingMenu.showContent();
    }

    public void showMenu() {
        slidingMenu.showMenu();
    }

    public void showSecondaryMenu() {
        slidingMenu.showSecondaryMenu();
    }

    /** The menu slides with the content (there is no action bar to slide); set before onPostCreate. */
    public void setSlidingActionBarEnabled(boolean enabled) {
        if (onPostCreateCalled) {
            throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        enableSlide = enabled;
        // The value is also stored, so onPostCreate applies it again after moving the views.
        slidingMenu.setSlidingEnabled(enabled);
    }

    /** Back closes an open menu. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only while a menu is open; returning false leaves the key to the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing())) {
            showContent();
            return true;
        }
        return false;
    }
}
