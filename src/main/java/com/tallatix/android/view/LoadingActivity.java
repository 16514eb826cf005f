/*
 * Decides whether a launch needs the loading screen at all; if the main screen is already alive,
 * that screen is brought forward with the incoming action. Otherwise the network is checked, and
 * proceed runs the one-time shortcut question and then a single start of LoadingCallback. Opening
 * the main screen waits on two flags: loaded, set by enterNext, and splashDone, set when there is
 * no splash picture or when it is skipped. jump starts GuideTask once both hold. mainIntent is
 * built first, so handOn can attach an action and data at any point before the jump.
 */
package com.tallatix.android.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.PresetApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.browser.UrlSchemeHandler;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

import java.io.File;

/**
 * The launcher: asks about the desktop shortcut on first start, loads the user and the preset
 * data behind the splash (with the downloaded splash picture, if one is current), then opens the
 * main screen, handing on the action it was started with (a push or a link).
 */
public class LoadingActivity extends BaseActivity {

    public enum LoadingState {
        NORMAL, PRESET
    }

    LoadingState state = LoadingState.NORMAL;
    boolean dataReady;
    Intent mainIntent;
    boolean hasJumped;
    TextView skipText;
    long lastClickTime;
    String action;
    Uri uri;

    private ImageView splashView;
    private View loadErrorView;
    private SkipCountDownTimer countDownTimer;
    /** The splash picture's path, link and time in seconds, as loadConfig found them. */
    private String logoPath;
    private String logoLink;
    private long logoSeconds;
    /**
     * started, splashDone, loaded and guideStarted are one-way flags; they are only ever set to
     * true, which keeps the loading and GuideTask from running twice.
     */
    private boolean started;
    private boolean splashDone;
    private boolean loaded;
    private boolean guideStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainIntent = new Intent(this, TDMainActivity.class);
        Intent intent = getIntent();
        // A plain launcher start carries ACTION_MAIN and has nothing to hand on. Any other action,
        // such as a push or a link, is copied onto mainIntent.
        if (!Intent.ACTION_MAIN.equals(intent.getAction())) {
            handOn(intent.getData(), intent.getAction());
        }
        if (!TDMainActivity.needLoading) {
            // The main screen is alive: it takes the action itself.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
            finish();
            // Returning here skips the rest of onCreate, so no layout is set on a screen that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_loading);
        // Without a connection, the start waits on the user's answer in the network dialog; with
        // one, it goes straight to proceed.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            showNetworkAlert();
        } else {
            proceed();
        }
    }

    /** The main screen replays this action (AppDialogHelper.handleOpenIntent) once it is up. */
    private void handOn(Uri uri, String action) {
        this.uri = uri;
        this.action = action;
        // Both values go onto mainIntent, so whichever start path runs later carries the latest
        // action. open calls this again, which lets a tap on the splash replace an action that
        // came with the launch.
        mainIntent.setAction(action);
        mainIntent.setData(uri);
    }

    private void showNetworkAlert() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(getString(R.string.loading_dialog_title));
        dialog.setContentText(R.string.loading_no_network);
        dialog.setConfirmButton(R.string.loading_continue, new DialogCancelListener(this, dialog));
        dialog.setCancelButton(R.string.loading_exit, new DialogCancelAlertListener(this, dialog));
        dialog.setOnKeyListener(new LoadingKeyListener(this));
    }

    private void showShortcutDialog() {
        // The flag is written before the dialog is built, so the question comes up at most once,
        // whatever the user answers.
        PreferenceUtils.setAppFlagBoolean(PreferenceUtils.isShortcut, true);
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(getString(R.string.loading_dialog_title));
        dialog.setContentText(R.string.loading_shortcut);
        dialog.setConfirmButton(R.string.loading_shortcut_add, new CancelDialogClickListener(this, dialog));
        dialog.setCancelButton(R.string.loading_shortcut_cancel, new CancelClickListener(this, dialog));
        dialog.setOnKeyListener(new HideKeyListener(this));
    }

    /** The next start step: the shortcut question once, then the loading itself. */
    void proceed() {
        // While the flag is unset, only the dialog is shown and loading does not start from here.
        // Once the flag is set, started lets LoadingCallback run on the first such call only.
        if (!PreferenceUtils.getAppFlagBoolean(PreferenceUtils.isShortcut, PreferenceUtils.isShortcutDefault)) {
            showShortcutDialog();
        } else if (!started) {
            started = true;
            new LoadingCallback(this).callBack(null);
        }
    }

    void initView() {
        splashView = (ImageView) findViewById(R.id.loading_splash);
        skipText = (TextView) findViewById(R.id.loading_skip);
        loadErrorView = findViewById(R.id.loading_error);
        skipText.setOnClickListener(new LoadingBackClickListener(this));
        // The error view doubles as a retry button: a tap hides it and runs InitTask again for
        // this activity.
        loadErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadErrorView.setVisibility(View.GONE);
                new InitTask(LoadingActivity.this, LoadingActivity.this).start();
            }
        });
    }

    /** Picks the downloaded splash picture whose time window holds now. */
    void loadConfig() {
        // listFiles returns null when the folder does not exist or cannot be read; that leaves
        // logoPath null, and so there is no splash.
        File[] logos = new File(ToolUtils.getStoragePath() + PathConstants.LOGO_DIR).listFiles();
        if (logos == null) {
            return;
        }
        long now = ToolUtils.getNowMillis();
        for (File logo : logos) {
            String name = logo.getName();
            long start = PreferenceUtils.getAppFlagLong(name + PreferenceUtils.loadingLogoStartTime, 0);
            long stop = PreferenceUtils.getAppFlagLong(name + PreferenceUtils.loadingLogoStopTime, 0);
            // The window is half-open: start is inclusive and stop is exclusive. With no stored
            // times, both default to 0 and the test fails, so a picture without a window is never
            // shown. Example: start 1000 and stop 5000 accept now from 1000 through 4999. The
            // first matching file in listFiles order wins.
            if (start <= now && now < stop) {
                logoPath = logo.getAbsolutePath();
                logoLink = PreferenceUtils.getAppFlagString(name + PreferenceUtils.loadingLogoVisitLink, "");
                // Without a stored display time, the splash counts down 3 seconds.
                logoSeconds = PreferenceUtils.getAppFlagLong(name + PreferenceUtils.loadingLogoDisplayTime, 3);
                return;
            }
        }
    }

    /** Shows the splash picture with its count-down; without one there is nothing to wait for. */
    void initSplash() {
        // With no picture, splashDone is set at once, so jump then waits only for the loaded flag.
        if (logoPath == null) {
            skipText.setVisibility(View.GONE);
            splashDone = true;
            return;
        }
        splashView.setImageBitmap(BitmapFactory.decodeFile(logoPath));
        if (!TextUtils.isEmpty(logoLink)) {
            // Only a picture that has a link reacts to taps.
            splashView.setOnClickListener(new OpenAppClickListener(this, logoLink));
        }
        skipText.setVisibility(View.VISIBLE);
        skipText.setText("跳过  " + logoSeconds);
        // The total is logoSeconds in milliseconds, with a tick every second. For example, 3
        // seconds gives 3000 ms and three one-second steps on the skip label.
        countDownTimer = new SkipCountDownTimer(this, logoSeconds * 1000L, 1000L);
        countDownTimer.start();
    }

    void startLoading() {
        // The preset request is enqueued asynchronously, so its answer reaches PresetCallback
        // later while the account sync and InitTask are being started.
        new LoginPromptHelper().buildRequest(null).create(PresetApi.class).fetchPreset()
                .enqueue(new PresetCallback(this));
        new AccountTasks().startBackgroundSync();
        new InitTask(this, this).start();
    }

    /** The data is loaded: the main screen opens once the splash is over too. */
    void enterNext() {
        loaded = true;
        jump();
    }

    /**
     * Cancelling the timer first stops any further ticks once the user skips. The flag then lets
     * jump go ahead if loading has already finished.
     */
    void skipSplash() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        splashDone = true;
        jump();
    }

    private void jump() {
        // guideStarted makes this fire only once: enterNext and skipSplash can each call jump, and
        // whichever of them arrives second starts GuideTask.
        if (loaded && splashDone && !guideStarted) {
            guideStarted = true;
            new GuideTask(this, this).start();
        }
    }

    void showLoadError() {
        loadErrorView.setVisibility(View.VISIBLE);
    }

    void downloadApp(Activity activity, String url) {
        UrlSchemeHandler.handleUrl(this, url, null);
    }

    /** A tap on the splash picture: the main screen opens, then the picture's page. */
    void open(Uri uri, String action) {
        // handOn replaces any earlier action on mainIntent before the splash is ended, so the
        // picture's link is what the main screen opens.
        handOn(uri, action);
        skipSplash();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After the jump, the launcher closes itself once it stops. Posting through skipText runs
        // FinishRunnable on the main thread after onStop has returned.
        if (hasJumped) {
            skipText.post(new FinishRunnable(this));
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the count-down would keep ticking after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
