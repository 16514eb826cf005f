/*
 * Common base for screens. onCreate pushes the activity onto the shared ActivityStack, and
 * onDestroy cancels every Retrofit call registered through addCall before removing the screen from
 * the stack. The pop browser helpers all start PopBrowserActivity with a single url extra.
 * Subclasses that set iDayNight get a night shade that the two day-night methods show or hide.
 */
package com.tallatix.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tallatix.android.common.account.ActivityStack;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.browser.PopBrowserActivity;
import com.tallatix.android.view.browser.UrlSchemeHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Base of the app's screens: keeps the activity stack, cancels the screen's requests when it is
 * destroyed, opens the pop-up browser and applies night mode.
 */
public class BaseActivity extends FragmentActivity {

    /** Night-mode shade over the screen, where the screen has one. */
    protected View iDayNight;

    /**
     * Grows with every addCall and is emptied only in onDestroy, so calls that have already
     * finished stay listed and are cancelled again there.
     */
    private final List<Call<?>> calls = new ArrayList<Call<?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen built on this class is on the stack from creation until onDestroy.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
        // Removes this screen from the stack; it is finishing already.
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /** The request is cancelled when this screen is destroyed. */
    public void addCall(Call<?> call) {
        // The list is a plain ArrayList, so call this on the main thread, where onDestroy also
        // reads it.
        calls.add(call);
    }

    /** A server page in the pop browser screen (extra "url"). */
    public void openPopBrowser(String url) {
        Intent intent = new Intent(this, PopBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /** finishHost: this screen closes as the browser opens. */
    public void openPopBrowser(String url, boolean finishHost) {
        openPopBrowser(url);
        if (finishHost) {
            // finish runs after startActivity, so the browser is already starting when this screen
            // closes.
            finish();
        }
    }

    /** The pop browser screen has neither toolbar nor menu. */
    public void openPopBrowserWithoutToorbar(String url) {
        // Passes only the url extra, exactly as openPopBrowser does.
        openPopBrowser(url);
    }

    public void openPopBrowserWithoutMenu(String url) {
        // Identical to the method above; only the url is passed.
        openPopBrowser(url);
    }

    /** A tadu: link runs its action; returns whether the link was handled. */
    public boolean openUrl(String url) {
        return UrlSchemeHandler.handleUrl(this, url, null);
    }

    /** The result of a share started here: 1 shared, 0 failed or cancelled. */
    public void shareFinish(int result) {
    }

    public boolean isHasDayNightView() {
        return iDayNight != null;
    }

    /** Shows the shade as the stored mode says. */
    public void updateDayNight() {
        if (iDayNight != null) {
            // VISIBLE in night mode and GONE otherwise; screens without a shade do nothing.
            iDayNight.setVisibility(PreferenceUtils.isNightMode() ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the shade for the mode opposite to the stored one; the caller then stores it. */
    public void toggleDayNight() {
        if (iDayNight != null) {
            // Reads the stored mode before it changes, so if the caller stored the new mode first,
            // the shade would show the wrong state.
            iDayNight.setVisibility(PreferenceUtils.isNightMode() ? View.GONE : View.VISIBLE);
        }
    }
}
