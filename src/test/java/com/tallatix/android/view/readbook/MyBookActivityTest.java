/*
 * Opens the local-file reader on a GBK text file written for the test and drives its page view
 * with raw touch events. open() writes the file, starts MyBookActivity with the file's path and
 * waits for the book to load. The tests compare the renderer's line texts with the source text,
 * with line breaks removed, so each new page must continue exactly where the last one ended.
 */
package com.tallatix.android.view.readbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tallatix.android.common.database.DatabaseTestSupport;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.readbook.menu.ReadBookView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The local-file reader opens a GBK .txt on its first page and turns to the next on a tap at the
 * right; a tap in the middle opens its menu. In left-flip mode a tap at the left turns forward too.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBookActivityTest {
    /** 60 numbered lines of GBK text. */
    private static final String SPRING;
    static {
        // Each line carries its number, so the first line of a page shows where in the text that
        // page begins.
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 60; i++) {
            text.append("第").append(i).append("段，春天来了，河边的柳树发了新芽。\r\n");
        }
        SPRING = text.toString();
    }

    @Test
    public void aGbkTextOpensOnItsFirstPageAndTurns() throws Exception {
        // Gives the reader empty databases for user "mybook", so no saved reading position moves
        // the first page.
        DatabaseTestSupport.freshDatabases("mybook");
        MyBookActivity activity = open(SPRING);

        // The renderer's lines hold no line breaks, so the expected text drops them before
        // comparing.
        String plain = SPRING.replace("\r\n", "");
        ReadBookView view = activity.getPageView();
        List<String> first = view.pageRenderer.getLinesText();
        assertTrue(first.get(0).startsWith("第1段，春天来了"));
        String shown = String.join("", first);
        assertTrue(plain.startsWith(shown));

        // A tap 10 px from the right edge at mid-height falls in the forward-turn zone.
        float x = view.screenWidth - 10, y = view.screenHeight / 2f;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Ends the flip animation the tap started before the new page's lines are read.
        view.flipAnimation.cancelTouch();
        List<String> next = view.pageRenderer.getLinesText();
        assertFalse(next.get(0).equals(first.get(0)));
        // The second page must follow the first with no text skipped or repeated.
        assertTrue(plain.startsWith(shown + String.join("", next)));

        // a tap in the middle opens the reading menu
        float cx = view.screenWidth / 2f;
        // The timestamps continue from the first tap, so the two taps are separate gestures.
        view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, cx, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, cx, y, 0));
        assertTrue(activity.readerController.isMenuShowing());
    }

    @Test
    public void inLeftFlipModeATapOnEitherHalfTurnsForward() throws Exception {
        DatabaseTestSupport.freshDatabases("mybook");
        // Stored before the activity opens, so the reader starts in left-flip mode.
        PreferenceUtils.setLeftFlipPageMode(true);
        String plain = SPRING.replace("\r\n", "");
        ReadBookView view = open(SPRING).getPageView();
        String shown = String.join("", view.pageRenderer.getLinesText());
        float y = view.screenHeight / 2f;
        // The right edge first and then the left edge, 10 px in; both must turn forward.
        for (float x : new float[]{view.screenWidth - 10, 10}) {
            long now = SystemClock.uptimeMillis();
            view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            view.flipAnimation.cancelTouch();
            String next = String.join("", view.pageRenderer.getLinesText());
            assertTrue("tap at x=" + x, plain.startsWith(shown + next));
            // The text shown so far grows by each page, so every turn is checked for continuing
            // the previous one.
            shown += next;
        }
    }

    /** Writes the text to a GBK .txt and opens it in the reader, once it is loaded. */
    private static MyBookActivity open(String text) throws Exception {
        // The same file name is reused and overwritten on each call.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "spring.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("GBK"));
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBookActivity.class);
        intent.putExtra("bookPath", file.getAbsolutePath());
        MyBookActivity activity = Robolectric.buildActivity(MyBookActivity.class, intent).setup().get();
        // Loading runs on another thread; the test polls up to 200 times, 50 ms each, about 10 s
        // in all.
        for (int i = 0; i < 200 && !activity.bookLoaded; i++) {
            Thread.sleep(50);
        }
        // Runs UI work that the load posted to the main looper before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bookLoaded);
        return activity;
    }
}
