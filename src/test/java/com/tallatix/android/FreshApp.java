/*
 * Resets the app's global state before and after each Robolectric test, and lends a local web
 * server. reset stops the previous app's thread pool, unregisters EventBus subscribers, clears
 * sticky events and animations, wipes and rebuilds the storage folders, deletes the databases,
 * reloads the empty shelf, and nulls the singletons through reflection. finishTasks lets a test
 * wait for started work. The server is created on first use, and the app's server property points
 * at it until after(). Its default dispatcher records every request and answers with the longest
 * matching path prefix. last, lastBody, waitFor, findByText and nextStarted help tests read what
 * happened.
 */
package com.tallatix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.tallatix.android.common.account.DownloadManager;
import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.DatabaseHelper;
import com.tallatix.android.common.database.ormlite.TaduDatabaseHelper;
import com.tallatix.android.common.download2.DownloadServiceManager;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Every Robolectric test starts as a fresh install. Robolectric makes a new application and data
 * folder per test, but the app's static state lives on in the one test JVM: PathConstants' storage
 * folders are the first test's, and the singletons, EventBus and the animation loop keep what an
 * earlier test left. Before and after each test this stops the tasks left running, wipes those
 * folders (and so the stored user) and the databases, empties the shelf, and drops the singletons,
 * subscribers and animations left behind. Its local server, once asked for, is where every server
 * address points: it answers each path what the test gave for it, 404 to the rest, and keeps the
 * requests.
 */
public class FreshApp extends ExternalResource {
    /** The application of the last reset. */
    private static ApplicationData lastApp;
    /** The requests the server was sent, oldest first. */
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<RecordedRequest>();
    /**
     * Maps a path prefix to its response. It is concurrent because the dispatcher reads it on the
     * server's thread while the test may still be adding answers.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<String, MockResponse>();
    /**
     * Created by the first server call. Any dispatcher passed to a later call is ignored.
     */
    private MockWebServer server;

    @Override
    protected void before() throws Exception {
        reset();
    }

    @Override
    protected void after() {
        // The server is shut down and its property cleared before the reset, so nothing in the
        // next test reaches a dead server.
        try {
            if (server != null) {
                server.shutdown();
            }
            System.clearProperty(ToolUtils.SERVER_PROPERTY);
            stopTasks(ApplicationData.instance);
            reset();
        } catch (Exception e) {
            // after cannot throw checked exceptions, so they are wrapped and still fail the test.
            throw new IllegalStateException(e);
        }
    }

    public static void reset() throws Exception {
        // A new application instance means a new test. The previous app's pool is stopped once
        // here, and on the very first reset lastApp is null, which stopTasks skips.
        if (lastApp != ApplicationData.instance) {
            stopTasks(lastApp);
            lastApp = ApplicationData.instance;
        }
        EventBus bus = EventBus.getDefault();
        // EventBus has no public list of subscribers, so its private map is read by reflection.
        Map<?, ?> subscribers = (Map<?, ?>) field(EventBus.class, "typesBySubscriber").get(bus);
        // The keys are copied first because unregister removes entries from the map being looped
        // over.
        for (Object subscriber : new ArrayList<Object>(subscribers.keySet())) {
            bus.unregister(subscriber);
        }
        bus.removeAllStickyEvents();
        // Animations a test left running would hold the library's frame loop, which Robolectric
        // empties between tests: later animations would then never end.
        ValueAnimator.clearAllAnimations();
        for (String dir : new String[]{PathConstants.SD_CARD_PATH, PathConstants.APP_FILES_DIR}) {
            // Deleting the folder also removes anything stored in it, including a stored user.
            FileUtil.deleteRecursively(dir);
            // The app's own folder, as an installed app has it (the behaviour log is found through it).
            new File(dir + PathConstants.ROOT_DIR).mkdirs();
        }
        // The first drop means the reload below finds no stored shelf.
        dropDatabases();
        // The shelf is the database's copy in memory: it is emptied with it.
        BookShelfManager.getInstance().reload();
        // Dropped a second time, so the test starts with no database and no helper, whatever the
        // reload touched.
        dropDatabases();
        for (Class<?> singleton : new Class<?>[]{DownloadServiceManager.class, TabCache.class, DownloadManager.class}) {
            // Nulling the static instance makes the next getInstance build a fresh object.
            field(singleton, "instance").set(null, null);
        }
        // No main screen is running.
        TDMainActivity.instance = null;
        TDMainActivity.isAlive = false;
        TDMainActivity.needLoading = true;
    }

    /**
     * The tasks of a test's app end with the test, as they would with its process: none goes on
     * into the wiping or into the next test (a task that writes the database while the wiping
     * opens it anew would deadlock on the database lock).
     */
    private static void stopTasks(ApplicationData app) throws InterruptedException {
        if (app != null) {
            // shutdownNow interrupts running tasks and discards queued ones. If any are still
            // running after 10 seconds, the reset goes on anyway.
            app.cachedThreadPool.shutdownNow();
            app.cachedThreadPool.awaitTermination(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Waits for the tasks the app has started to end, so that a test reads what they built and no
     * worker changes it meanwhile; tasks started later run on a new pool.
     */
    public static void finishTasks() throws InterruptedException {
        ApplicationData app = ApplicationData.instance;
        ExecutorService started = app.cachedThreadPool;
        // The new pool is installed before the old one is shut down. Tasks submitted while waiting
        // then run on it instead of being rejected by the shut-down pool.
        app.cachedThreadPool = Executors.newCachedThreadPool();
        // shutdown, unlike shutdownNow, lets queued tasks run to the end.
        started.shutdown();
        started.awaitTermination(10, TimeUnit.SECONDS);
    }

    /** Deletes the app's databases, and drops the helpers that had them open. */
    private static void dropDatabases() throws Exception {
        ((Set<?>) field(DatabaseHelper.class, "openWritableDatabases").get(null)).clear();
        field(DatabaseHelper.class, "instance").set(null, null);
        field(TaduDatabaseHelper.class, "instance").set(null, null);
        // Deletes every database the application has, not only the ones the helpers opened.
        for (String name : ApplicationData.instance.databaseList()) {
            ApplicationData.instance.deleteDatabase(name);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField searches only this class, not its superclasses, so each name must be
        // declared on the class given.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Makes name the current user, as a login does, without storing it. */
    public static UserInfo signIn(String name) {
        // The user exists only in memory, so the next reset's folder wipe has nothing to remove
        // for it.
        UserInfo user = new UserInfo();
        user.setUsername(name);
        ApplicationData.instance.getUserManager().setUserInfo(user);
        return user;
    }

    /** The server, started with the given dispatcher; the app's server setting points at it. */
    public MockWebServer server(Dispatcher dispatcher) throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(dispatcher);
            server.start();
            System.setProperty(ToolUtils.SERVER_PROPERTY, server.url("/").toString());
        }
        return server;
    }

    /** The server that gives the answers below. */
    public MockWebServer server() throws IOException {
        return server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded, including those answered 404.
                requests.add(request);
                MockResponse answer = new MockResponse().setResponseCode(404);
                int matched = -1;
                for (Map.Entry<String, MockResponse> entry : answers.entrySet()) {
                    // Picks the longest matching prefix. With answers for "/book" and
                    // "/book/info", the request "/book/info?id=1" matches both and gets the
                    // "/book/info" answer, because 10 > 5. With no match, the 404 stays.
                    if (request.getPath().startsWith(entry.getKey()) && entry.getKey().length() > matched) {
                        answer = entry.getValue();
                        matched = entry.getKey().length();
                    }
                }
                return answer;
            }
        });
    }

    /** Requests whose path starts with path get the response (the longest such path given wins). */
    public void answer(String path, MockResponse response) throws IOException {
        // Starts the server with the answering dispatcher. If server was first called with another
        // dispatcher, the answers are never used.
        server();
        answers.put(path, response);
    }

    public void answer(String path, String body) throws IOException {
        // The response has MockResponse's default status of 200.
        answer(path, new MockResponse().setBody(body));
    }

    /** The last request whose path starts with path, or null. */
    public RecordedRequest last(String path) {
        RecordedRequest last = null;
        // Scans all requests and keeps overwriting, so the result is the latest match.
        for (RecordedRequest request : requests) {
            if (request.getPath().startsWith(path)) {
                last = request;
            }
        }
        return last;
    }

    /** The form body of the last request to path, or null. */
    public String lastBody(String path) {
        RecordedRequest last = last(path);
        // readUtf8 uses up the buffer it reads, and cloning leaves the recorded body readable for
        // later calls.
        return last == null ? null : last.getBody().clone().readUtf8();
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tries up to 500 times with a 20 ms sleep between tries, about 10 seconds plus the looper
        // work, before failing. idle runs the main-looper tasks that worker threads posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The view under view that shows the text, or null. */
    public static View findByText(View view, String text) {
        // Depth first, with the view itself checked before its children. The text must match
        // exactly, and the first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the app starts an activity; returns its intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes the next recorded start off Robolectric's list, so each started activity
                // is returned only once.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
