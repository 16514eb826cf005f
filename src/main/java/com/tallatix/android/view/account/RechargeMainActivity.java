/*
 * Shows the payment methods returned by RechargeApi.getRechargeTypes: the screen starts in the
 * loading status, and the call made in loadData, registered with addCall, is answered by
 * RechargeMainInfoCallback. Two adapters are kept, and the "other ways" text swaps the list
 * between them along with the item listener and its own label. The help-line builder is static so
 * the amounts screen can reuse it with its own phone span.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.RechargeApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.RechargeMainInfoList;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.recharge.RechargeMainAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

import retrofit2.Call;

/**
 * The recharge centre: lists the in-app payment methods (RechargeMainItemClickListener opens the
 * amounts of one in RechargeMoneyActivity); "other ways" switches the list to the web methods,
 * which open in the pop-up browser.
 */
public class RechargeMainActivity extends BaseActivity implements View.OnClickListener {

    TDStatusView statusView;
    ListView listView;
    /**
     * Neither adapter is assigned in this class; until webAdapter is set, a tap on "other ways"
     * does nothing.
     */
    RechargeMainAdapter nativeAdapter;
    RechargeMainAdapter webAdapter;
    private TextView otherWaysText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_main);
        statusView = (TDStatusView) findViewById(R.id.recharge_main_status);
        listView = (ListView) findViewById(R.id.recharge_main_lv);
        otherWaysText = (TextView) findViewById(R.id.recharge_main_other_tv);
        statusView.setActionListener(new RechargeMainStatusRetryListener(this));
        listView.setOnItemClickListener(new RechargeMainItemClickListener(this));
        otherWaysText.setOnClickListener(this);
        findViewById(R.id.recharge_main_back).setOnClickListener(this);
        showHelpText(this, (TextView) findViewById(R.id.recharge_main_help_tv), new RechargeMainPhoneSpan(this));
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        loadData();
    }

    /** The help line, whose support number dials when tapped (RechargeMoneyActivity too). */
    static void showHelpText(BaseActivity activity, TextView helpText, ClickableSpan phoneSpan) {
        String phone = activity.getString(R.string.menu_about_phonenumber2);
        String help = activity.getString(R.string.recharge_help_text, phone);
        SpannableString text = new SpannableString(help);
        // The span covers the first place the number appears in the formatted text, e.g. a
        // 12-character number at index 10 gives the range 10 to 22; the help format must contain
        // the number, as indexOf would otherwise return -1.
        text.setSpan(phoneSpan, help.indexOf(phone), help.indexOf(phone) + phone.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpText.setText(text);
        // LinkMovementMethod is what passes taps to the ClickableSpan; without it the number would
        // show but not respond.
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Fetches the payment methods; RechargeMainInfoCallback fills the list. */
    void loadData() {
        Call<RetrofitResult<RechargeMainInfoList>> call = new LoginPromptHelper().buildRequest(null)
                .create(RechargeApi.class).getRechargeTypes();
        // Registered with addCall before enqueue, the same order the amounts screen follows for
        // each of its requests.
        addCall(call);
        call.enqueue(new RechargeMainInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recharge_main_back) {
            finish();
        } else if (webAdapter != null) {
            // Switches between the in-app methods and the web ones.
            boolean showWeb = listView.getAdapter() != webAdapter;
            listView.setAdapter(showWeb ? webAdapter : nativeAdapter);
            // A new listener is set at each swap so item clicks always match the adapter on show.
            listView.setOnItemClickListener(showWeb ? new RechargeMainWebItemClickListener(this)
                    : new RechargeMainItemClickListener(this));
            otherWaysText.setText(showWeb ? R.string.recharge_main_native_ways : R.string.recharge_main_other_ways);
        }
    }
}
