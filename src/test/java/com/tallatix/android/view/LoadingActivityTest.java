/*
 * Runs the app's start path under Robolectric and checks what each step leaves behind. Most tests
 * launch through AppStart.launch, build TDMainActivity from the returned intent, and idle the main
 * looper so posted work has run before asserting. The tests drive taps, back presses and raw touch
 * events, then check pages, dialogs, started activities, preferences, shelf contents or the
 * behaviour log files. The fresh rule is shared by every test, and fresh.server() is called before
 * each one.
 */
package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.view.account.FeedBackAliActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.homepage.adapter.HomePagerAdapter;
import com.tallatix.android.view.homepage.browser.BookShelfFragment;
import com.tallatix.android.view.homepage.browser.BookStoreBrowserFragment;
import com.tallatix.android.view.homepage.browser.DiscoveryFragment;
import com.tallatix.fenshu.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Because this runs before every test, none of the tests here call fresh.server() themselves,
     * unlike those in PresetDataTest.
     */
    @Before
    public void startServer() throws Exception {
        fresh.server();
    }

    @Test
    public void startReachesTheMainScreenWithItsThreePages() throws Exception {
        Intent main = AppStart.launch(new Intent(Intent.ACTION_MAIN));
        // A plain MAIN launch must end with the main screen as the next started activity.
        assertEquals(TDMainActivity.class.getName(), main.getComponent().getClassName());
        // The first start asked about the shortcut once.
        assertTrue(PreferenceUtils.getAppFlagBoolean(PreferenceUtils.isShortcut, false));

        TDMainActivity activity = Robolectric.buildActivity(TDMainActivity.class, main).setup().get();
        // needLoading and the fragments' views are checked only after the work that setup posted
        // to the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TDMainActivity.needLoading);
        HomePagerAdapter adapter = (HomePagerAdapter) ((ViewPager) activity.findViewById(R.id.main_pager)).getAdapter();
        // The adapter holds exactly three home pages in the order shelf, store, discovery; indexes
        // 0 to 2 are checked first by type and then for a created view.
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getHomeFragment(0) instanceof BookShelfFragment);
        assertTrue(adapter.getHomeFragment(1) instanceof BookStoreBrowserFragment);
        assertTrue(adapter.getHomeFragment(2) instanceof DiscoveryFragment);
        for (int i = 0; i < 3; i++) {
            assertTrue(adapter.getHomeFragment(i).isViewCreated());
        }
    }

    @Test
    public void theStartPagePickedInTheExitPopupOpensTheNextStart() throws Exception {
        // These preferences are preset before the launch: isShowBookShelfGuide true and
        // themainposition 0. The first main screen is therefore expected on pager item 0.
        PreferenceUtils.setAppFlagBoolean("isShowBookShelfGuide", true);
        PreferenceUtils.setAppFlagInt("themainposition", 0);
        Intent main = AppStart.launch(new Intent(Intent.ACTION_MAIN));
        ActivityController<TDMainActivity> first = Robolectric.buildActivity(TDMainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) first.get().findViewById(R.id.main_pager)).getCurrentItem());

        // Back asks for the start page; the store is picked, and the popup closed without leaving.
        first.get().onBackPressed();
        // The looper is idled before the latest dialog is taken, so anything the back press posted
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) popup.findViewById(R.id.radio_group);
        // The preselected radio is the shelf, matching the stored position 0.
        assertEquals(R.id.radio_bookshelf, group.getCheckedRadioButtonId());
        popup.findViewById(R.id.radio_bookstore).performClick();
        // Closing with this button keeps the store pick, as the assertions on the next screen
        // show.
        popup.findViewById(R.id.cancle).performClick();
        assertFalse(popup.isShowing());
        // The first screen is torn down completely before the second is built without any intent,
        // so the two main screens never live at the same time.
        first.pause().stop().destroy();

        TDMainActivity next = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        // Item 1 is the store page, by the adapter order checked in the first test, and its tab is
        // selected too.
        assertEquals(1, ((ViewPager) next.findViewById(R.id.main_pager)).getCurrentItem());
        assertTrue(next.findViewById(R.id.main_tab_store).isSelected());
    }

    @Test
    public void aFailedInitShowsTheLoadErrorView() {
        // The first test shows that a first start sets isShortcut. With it already true, setup is
        // not expected to ask the shortcut question.
        PreferenceUtils.setAppFlagBoolean(PreferenceUtils.isShortcut, true);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View error = loading.findViewById(R.id.loading_error);
        assertEquals(View.GONE, error.getVisibility());

        // onFinish(false) is called directly on a new InitTask that is given the activity twice,
        // which reaches the failure path without a real failed init.
        new InitTask(loading, loading).onFinish(false);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A tap retries the loading.
        error.performClick();
        // All that is checked of the retry is that the error view hides again.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aPushActionReplayedThroughTheLauncherOpensItsScreen() throws Exception {
        // An explicit intent to LoadingActivity carrying the OPEN_TASK action, as a push would
        // deliver it.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .setAction("com.tallatix.android.OPEN_TASK");
        Intent main = AppStart.launch(push);
        assertEquals(TDMainActivity.class.getName(), main.getComponent().getClassName());
        // The launcher passes the action on to the main-screen intent unchanged.
        assertEquals("com.tallatix.android.OPEN_TASK", main.getAction());

        TDMainActivity activity = Robolectric.buildActivity(TDMainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<String>();
        // Every activity the main screen started is drained, because other screens may be started
        // ahead of the task screen. The test checks only that TaskActivity is among them.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
        }
        // The list is used as the failure message, so a failure shows which screens were started.
        assertTrue(opened.toString(), opened.contains("com.tallatix.android.view.account.TaskActivity"));
    }

    @Test
    public void aBookFileThatAnotherAppOpensGoesOnTheShelfAndIntoTheReader() throws Exception {
        File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "snow.txt");
        // A two-line UTF-8 text book in the app's files directory, opened below through a file URI
        // typed text/plain.
        Files.write(book.toPath(), "第一章 雪夜\n炉火还亮着。".getBytes("UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(book), "text/plain");
        // The manifest hands the file to the launcher screen.
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // Exactly one handler must resolve, and it must be the launcher screen, so the manifest's
        // filter is what routes the file.
        assertEquals(1, handlers.size());
        assertEquals(LoadingActivity.class.getName(), handlers.get(0).activityInfo.name);

        // The same VIEW intent, now naming the resolved class, goes through the launcher.
        Intent main = AppStart.launch(view.setClassName(RuntimeEnvironment.getApplication(), handlers.get(0).activityInfo.name));
        Robolectric.buildActivity(TDMainActivity.class, main).setup();
        // The reader is started while the main screen is built from the launcher's result, so
        // FBReader is the next started activity.
        assertEquals(FBReader.class.getName(), FreshApp.nextStarted().getComponent().getClassName());
        // The book is the first on the shelf, stored under its file path.
        assertEquals(book.getPath(), BookShelfManager.getInstance().getAllBooks().get(0).getBookPath());
    }

    @Test
    public void leavingTheFeedbackPageRecordsTheReturn() throws Exception {
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ApplicationData.instance.getUserManager().getUserInfo().setUsername("reader1");
        // The loop keeps the last FeedBackAliActivity intent among everything the tap started and
        // skips the rest.
        main.findViewById(R.id.feed_back).performClick();
        Intent feedback = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (FeedBackAliActivity.class.getName().equals(next.getComponent().getClassName())) {
                feedback = next;
            }
        }
        Robolectric.buildActivity(FeedBackAliActivity.class, feedback).setup();

        // The flush runs before the directory is listed, so that events still buffered are
        // expected to be on disk.
        BehaviorLogManager.INSTANCE.flush(true, false);
        StringBuilder log = new StringBuilder();
        for (File file : new File(CacheFileUtil.findFile(PathConstants.ROOT_DIR) + PathConstants.BEHAVIOR_DIR).listFiles()) {
            log.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        // The tag is searched for in the joined text of every log file, so it does not matter
        // which file holds it.
        assertTrue(log.toString(), log.toString().contains("[bookshelf_feedback_return]"));
    }

    @Test
    public void aTapOnTheOpenPersonalCentreReachesItsItem() throws Exception {
        TDMainActivity main = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_user_icon).performClick();
        // The menu slides open over the next frames; Robolectric draws none by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = main.getWindow().getDecorView();
        // One software draw into a throwaway bitmap of the window's size gives the sliding menu
        // the frame it needs; isMenuShowing is checked only after this.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(main.getSlidingMenu().isMenuShowing());
        // The screens the start opened are not looked at.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }

        // A finger taps the menu's task entry, which shows beside the pushed-aside content.
        View item = main.findViewById(R.id.item_task);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        // The tap point is the centre of the item in window coordinates: its location plus half
        // its size. For example, an item at (20, 300) sized 200 by 48 is tapped at (120, 324).
        float x = at[0] + item.getWidth() / 2f;
        float y = at[1] + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up go to the same point 50 ms apart, both through the decor view, so the tap
        // passes through any view on the way that intercepts touches.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // Opening the task screen leaves the menu open.
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }
}
