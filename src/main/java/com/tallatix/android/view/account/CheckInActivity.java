/*
 * Loads the week's check-in record through CheckInApi and draws it in showCheckInResult: one cell
 * per day, the sign button, the gift button and two optional links. Signing today, or making up a
 * missed day, goes through signIn. Its success reaches onAwardSuccess, which posts EventBus
 * events, shows the reward dialog and reloads the record; the gift goes through receiveGift.
 * isRequesting keeps reloads from overlapping, and a connectivity receiver registered in onCreate
 * and removed in onDestroy lets a returning network reload. Every request carries
 * ToolUtils.getCurrentDateCompact() as its date.
 */
package com.tallatix.android.view.account;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CheckInApi;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.CheckInOperationData;
import com.tallatix.android.model.json.result.CheckInResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.CheckInRewardDialog;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Daily check-in: the week's record, signing in today (or making up a missed day, paid in tadou),
 * the reward dialog, and the gift of a full week. A returning network reloads the record.
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener {

    /** Told when the reward dialog has closed. */
    public interface OnDismissListener {
        void onDismiss();
    }

    /** CheckInRewardDialog tells this once when it closes. */
    public interface CheckInCallback {
        void onRewardDismissed();
    }

    /**
     * The type sent with signIn: 0 comes from the sign button for today, 1 from a missed day
     * tapped in the week row.
     */
    private static final int SIGN_TODAY = 0;
    private static final int SIGN_MAKE_UP = 1;
    /** buttonStatus: the week's gift can be received. */
    private static final int GIFT_OPEN = 1;

    /**
     * Set at the start of loadCheckInData; refreshCheckInData skips a reload while it is true.
     */
    boolean isRequesting;
    CheckInResult checkInResult;
    /** The gift button's state: the record's buttonStatus, 3 once received here. */
    int giftState;
    TextView giftButton;
    private TextView signButton;
    private TextView signDaysText;
    private LinearLayout weekLayout;
    private View firstLinkView;
    private View secondLinkView;
    private OnDismissListener dismissListener;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        findViewById(R.id.checkin_back).setOnClickListener(this);
        signButton = (TextView) findViewById(R.id.checkin_sign);
        signButton.setOnClickListener(this);
        giftButton = (TextView) findViewById(R.id.checkin_gift);
        giftButton.setOnClickListener(this);
        signDaysText = (TextView) findViewById(R.id.checkin_sign_days);
        weekLayout = (LinearLayout) findViewById(R.id.checkin_week);
        firstLinkView = findViewById(R.id.checkin_link_first);
        secondLinkView = findViewById(R.id.checkin_link_second);
        dismissListener = new CheckInDismissListener(this);
        loadCheckInData();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Only a start from the user layout fades out; any other start leaves the exit animation
        // untouched.
        if (getIntent().getBooleanExtra("isFromUserLayout", false)) {
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    private CheckInApi api() {
        // Each request builds its own CheckInApi; nothing is cached between calls.
        return new LoginPromptHelper().buildRequest(null).create(CheckInApi.class);
    }

    /** Loads this week's record; CheckInCallback shows it and clears isRequesting. */
    void loadCheckInData() {
        isRequesting = true;
        Call<RetrofitResult<CheckInResult>> call = api().fetchWeekRecord(ToolUtils.getCurrentDateCompact());
        // The call is handed to addCall before it is queued, as every request in this activity is.
        addCall(call);
        // The top-level callback; CheckInCallback alone names the dialog's interface here.
        call.enqueue(new com.tallatix.android.view.account.CheckInCallback(this));
    }

    /** Reloads the record after a sign-in or the gift, unless a load is under way. */
    void refreshCheckInData() {
        if (!isRequesting) {
            loadCheckInData();
        }
    }

    void showCheckInResult(CheckInResult result) {
        signDaysText.setText(getString(R.string.checkin_sign_days, result.getUserSignNum()));
        // Old cells are removed first, so each load redraws the whole week.
        weekLayout.removeAllViews();
        String[] days = getResources().getStringArray(R.array.checkin_week_days);
        boolean signedToday = false;
        if (result.getWeekBeans() != null) {
            for (CheckInResult.WeekBean day : result.getWeekBeans()) {
                TextView cell = (TextView) getLayoutInflater().inflate(R.layout.checkin_day_item, weekLayout, false);
                // Maps weekDayNum to the day names with a shift of one and wraparound: with seven
                // names, day 1 gives index 0, day 7 gives index 6, and day 0 also gives index 6.
                String name = days[(day.getWeekDayNum() + days.length - 1) % days.length];
                // Only an unsigned day before today counts as missed; an unsigned today or later
                // day shows its reward instead.
                boolean missed = day.getStatus() == 0 && day.getWeekDayNum() < result.getCurrentWeekNum();
                if (day.getStatus() != 0) {
                    cell.setText(name + "\n" + getString(R.string.checkin_signed));
                    // A signed cell whose number is today's marks today as signed, which disables
                    // the sign button below.
                    signedToday |= day.getWeekDayNum() == result.getCurrentWeekNum();
                } else if (missed) {
                    // A missed day is made up by a tap, for lostSignTadou.
                    cell.setText(name + "\n" + getString(R.string.checkin_make_up, result.getLostSignTadou()));
                    // The tag holds the day, so onClick knows this is a make-up tap and which day
                    // to send.
                    cell.setTag(day);
                    cell.setOnClickListener(this);
                } else {
                    cell.setText(name + "\n+" + day.getNum() + rewardUnit(day.getGiftType()));
                }
                // The selected state marks the signed cells.
                cell.setSelected(day.getStatus() != 0);
                weekLayout.addView(cell);
            }
        }
        // With no weekBeans, signedToday stays false and the sign button stays enabled.
        signButton.setEnabled(!signedToday);
        signButton.setText(signedToday ? R.string.checkin_signed_today : R.string.checkin_sign);

        giftState = result.getButtonStatus();
        // Only GIFT_OPEN enables the button. A higher value, such as 3 after receiving, shows the
        // get-award text, and 0 or below shows the closed text.
        giftButton.setEnabled(giftState == GIFT_OPEN);
        giftButton.setText(giftState == GIFT_OPEN ? R.string.checkin_gift_open
                : giftState > GIFT_OPEN ? R.string.checkin_get_award : R.string.checkin_gift_closed);

        CheckInOperationData operate = result.getSignInOperate();
        // Without operation data both links are hidden and their listeners are set to null.
        showLink(firstLinkView, operate == null ? null : operate.getLinkUrl1(), operate == null ? null : new CheckInFirstLinkListener(this, operate));
        showLink(secondLinkView, operate == null ? null : operate.getLinkUrl2(), operate == null ? null : new CheckInSecondLinkListener(this, operate));
    }

    private void showLink(View view, String url, View.OnClickListener listener) {
        // A null or empty URL hides the view; the listener is set either way.
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        view.setOnClickListener(listener);
    }

    private String rewardUnit(int giftType) {
        String[] units = getResources().getStringArray(R.array.checkin_reward_units);
        // A giftType outside the units array falls back to units[0]: with two units, a giftType of
        // 5 or -1 uses the first.
        return giftType >= 0 && giftType < units.length ? units[giftType] : units[0];
    }

    /** Signs in the given day of the week; CheckInAwardCallback hands the day to onAwardSuccess. */
    private void signIn(int weekDayNum, int type) {
        Call<RetrofitResult<Object>> call = api().signIn(weekDayNum, type, ToolUtils.getCurrentDateCompact());
        addCall(call);
        call.enqueue(new CheckInAwardCallback(this, weekDayNum));
    }

    /** The day was signed: shows its reward and reloads the record. */
    void onAwardSuccess(int weekDayNum) {
        // The personal centre is told to refresh after every successful sign-in, whether for today
        // or a made-up day.
        EventBus.getDefault().post("event_update_refresh_pensoncenter");
        if (checkInResult != null && weekDayNum == checkInResult.getCurrentWeekNum()) {
            // Today is signed: the personal centre knows it, and the shelf hides its check-in picture.
            EventBus.getDefault().post("event_refresh_check_in_flag");
            EventBus.getDefault().post("event_hide_checkin_imgae");
        }
        if (checkInResult != null && checkInResult.getWeekBeans() != null) {
            for (CheckInResult.WeekBean day : checkInResult.getWeekBeans()) {
                if (day.getWeekDayNum() == weekDayNum) {
                    // One dialog is shown for each week entry with this number; its dismissal goes
                    // to the shared dismissListener.
                    new CheckInRewardDialog(this, day.getNum(), rewardUnit(day.getGiftType()), new CheckInCallback() {
                        @Override
                        public void onRewardDismissed() {
                            dismissListener.onDismiss();
                        }
                    }).show();
                }
            }
        }
        // The reload runs at once, while the dialog is still open, unless a load is already under
        // way.
        refreshCheckInData();
    }

    /** A tadu: link runs in the app; any other opens in the pop-up browser. */
    void openLink(String url) {
        // An empty URL does nothing; a false result from openUrl sends the URL to the pop-up
        // browser.
        if (!TextUtils.isEmpty(url) && !openUrl(url)) {
            openPopBrowser(url);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkin_back) {
            finish();
        } else if (id == R.id.checkin_sign) {
            // Before the record has loaded there is no current day, so the tap does nothing.
            if (checkInResult != null) {
                signIn(checkInResult.getCurrentWeekNum(), SIGN_TODAY);
            }
        } else if (id == R.id.checkin_gift) {
            // giftState is checked again, so a tap on a gift button that is not open sends
            // nothing.
            if (giftState == GIFT_OPEN) {
                Call<RetrofitResult<CheckInGiftResult>> call = api().receiveGift(ToolUtils.getCurrentDateCompact(),
                        System.currentTimeMillis());
                addCall(call);
                call.enqueue(new CheckInGiftCallback(this));
            }
        } else if (v.getTag() instanceof CheckInResult.WeekBean) {
            signIn(((CheckInResult.WeekBean) v.getTag()).getWeekDayNum(), SIGN_MAKE_UP);
        }
    }
}
