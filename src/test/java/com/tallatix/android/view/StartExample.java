/*
 * Runs the start path once and prints instead of asserting. It launches through AppStart, builds
 * the main screen from the returned intent, and idles the main looper. It then walks the decor
 * view tree and collects the text of every shown TextView.
 */
package com.tallatix.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.FreshApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: starts the app from its launcher, lets the splash go on into the main
 * screen and prints the texts the main screen shows. Its server answers every request with 404.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void run() throws Exception {
        fresh.server();
        Intent main = AppStart.launch(new Intent(Intent.ACTION_MAIN));
        System.out.println("Splash done, opening " + main.getComponent().getShortClassName());
        TDMainActivity activity = Robolectric.buildActivity(TDMainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Main screen shows:" + texts);
    }

    /**
     * A depth-first walk that stops at any view not shown, which also skips every child of a
     * hidden group. Texts are appended in tree order, each on its own indented line, and empty
     * texts are left out.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
