/*
 * Builds an activity whose views sit inside a SlidingMenu by forwarding lifecycle, content and key
 * calls to a SlidingActivityHelper. The helper is created in onCreate, so every forwarding method
 * needs onCreate to have run first. Each setContentView overload ends in the three-argument one,
 * which sets the view on the activity and then registers it with the helper as the content above
 * the menu; behind-content views go only to the helper. View lookups and key-up events try one
 * side first and fall back to the other.
 */
package com.tallatix.android.view.customControls.slidingLayer.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

public class SlidingFragmentActivity extends BaseActivity {
    private SlidingActivityHelper helper;

    public SlidingFragmentActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.helper = new SlidingActivityHelper(this);
        this.helper.onCreate(savedInstanceState);
        // Copies helper.getDayNight() into the inherited iDayNight field, after the helper's
        // onCreate has run.
        this.iDayNight = this.helper.getDayNight();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.helper.onPostCreate(savedInstanceState);
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Views that only the helper holds are found when the activity's own lookup returns null.
        return v != null ? v : this.helper.findViewById(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.helper.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int id) {
        // Inflating with a null parent drops the layout root's own layout params; the one-view
        // overload then applies MATCH_PARENT for both width and height.
        this.setContentView(this.getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        // The content fills both width and height.
        this.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // The activity receives the view first, then the helper records the same view and params
        // as the content above the menu.
        this.helper.registerAboveContentView(v, params);
    }

    public void setBehindContentView(int id) {
        this.setBehindContentView(this.getLayoutInflater().inflate(id, null));
    }

    public void setBehindContentView(View v) {
        // Uses the same full-size default as setContentView(View).
        this.setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike setContentView, the activity itself never receives this view; only the helper does.
     */
    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        this.helper.setBehindContentView(v, params);
    }

    public SlidingMenu getSlidingMenu() {
        return this.helper.getSlidingMenu();
    }

    public void toggle() {
        this.helper.toggle();
    }

    public void showContent() {
        this.helper.showContent();
    }

    public void showMenu() {
        this.helper.showMenu();
    }

    public void showSecondaryMenu() {
        this.helper.showSecondaryMenu();
    }

    public void setSlidingActionBarEnabled(boolean enabled) {
        this.helper.setSlidingActionBarEnabled(enabled);
    }

    public void setSlidingEnabled(boolean enabled) {
        this.helper.setSlidingEnabled(enabled);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean b = this.helper.onKeyUp(keyCode, event);
        // The helper handles the key first; the activity's default handling runs only when the
        // helper returns false.
        return !b ? super.onKeyUp(keyCode, event) : b;
    }
}
