/*
 * Loads the score (CreditsDetail, CreditsCallBack) and the records (CreditsList,
 * CreditsListCallback) through one AccountTasks, and loads more records as the list scrolls to its
 * footer. pageIndex and lastPage are shared with the callbacks. reloadCredits sets lastPage to
 * true so no second page is asked for while one loads, and onCreditsLoaded sets the footer text
 * from it. The mall button fetches the mall address through CreditsUrlCallback, and openCreditsUrl
 * opens it.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.model.json.CreditsDetail;
import com.tallatix.android.model.json.CreditsList;
import com.tallatix.android.model.json.CreditsUrl;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.recharge.CreditsDetailAdapter;
import com.tallatix.android.view.dialog.EditDialog;
import com.tallatix.fenshu.R;

/**
 * My credits: the usable and expiring score, the record of credits earned page by page, the
 * exchange of a gift code, and the credits mall.
 */
public class CreditsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /** The next page of records to load, from 1. */
    int pageIndex = 1;
    /** No page after the loaded ones, or one is being loaded. */
    boolean lastPage = true;
    View loadingView;
    View errorView;
    View contentView;
    CreditsDetailAdapter creditsAdapter;
    TextView usableScoreText;
    TextView expiringScoreText;
    private TextView footerText;
    AccountTasks accountTasks = new AccountTasks();
    // The gift code dialog's views, while it is open.
    View progressView;
    Button confirmButton;
    Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        findViewById(R.id.credits_back).setOnClickListener(this);
        findViewById(R.id.credits_mall).setOnClickListener(this);
        findViewById(R.id.credits_exchange).setOnClickListener(this);
        usableScoreText = (TextView) findViewById(R.id.credits_usable_score);
        expiringScoreText = (TextView) findViewById(R.id.credits_expiring_score);
        loadingView = findViewById(R.id.credits_loading);
        errorView = findViewById(R.id.credits_error);
        errorView.setOnClickListener(this);
        contentView = findViewById(R.id.credits_list);
        ListView listView = (ListView) contentView;
        footerText = (TextView) getLayoutInflater().inflate(R.layout.credits_list_footer, listView, false);
        // The footer cannot be selected, and it is counted in totalItemCount in onScroll.
        listView.addFooterView(footerText, null, false);
        creditsAdapter = new CreditsDetailAdapter(this);
        listView.setAdapter(creditsAdapter);
        listView.setOnScrollListener(this);
        // The first load asks for both the score and page 1.
        reloadCredits(true);
    }

    /** Loads the score, and the first page of records when reset, else the next page. */
    void reloadCredits(boolean reset) {
        if (reset) {
            // A reset also reloads the score; a next-page load asks only for records, at the
            // current pageIndex.
            pageIndex = 1;
            accountTasks.sendJsonRequestWithFlag(new CreditsCallBack(this), new CreditsDetail(), this, null, false, false, false, true, true);
        }
        // Set before the request goes out, so further scrolling cannot start a second load before
        // this page is answered.
        lastPage = true;
        CreditsList page = new CreditsList();
        page.setPage(pageIndex);
        accountTasks.sendJsonRequestWithFlag(new CreditsListCallback(this, reset), page, this, null, false, false, false, true, true);
    }

    void onCreditsLoaded() {
        // Reads lastPage as the callback left it: the end text when no page follows, the more text
        // otherwise.
        footerText.setText(lastPage ? R.string.credits_list_end : R.string.credits_list_more);
    }

    /** A gift code was exchanged: the score and records change. */
    void onGiftExchanged() {
        reloadCredits(true);
    }

    /** Opens the credits mall; its local refresh reloads this page. */
    void openCreditsUrl(String url) {
        // The mall screen reads this static listener, so it is set before the activity starts; a
        // later credits screen replaces it.
        CreditsDuiBaActivity.webViewListener = new CreditsWebViewCallback(this);
        Intent intent = new Intent(this, CreditsDuiBaActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showGiftDialog() {
        EditDialog dialog = new EditDialog(this);
        dialog.setHintText(R.string.gift_edit_hint);
        // The dialog's views are kept in fields so the listeners built next can reach them through
        // this activity.
        progressView = dialog.getProgressBar();
        confirmButton = dialog.getConfirmButton();
        cancelButton = dialog.getCancelButton();
        confirmButton.setOnClickListener(new GiftExchangeClickListener(this, dialog));
        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.getContentEdit().setOnFocusChangeListener(new CreditsFocusListener(this, dialog));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.credits_back) {
            finish();
        } else if (id == R.id.credits_mall) {
            accountTasks.sendJsonRequestWithFlag(new CreditsUrlCallback(this), new CreditsUrl(), this, null, false, false, false, true, true);
        } else if (id == R.id.credits_exchange) {
            showGiftDialog();
        } else if (id == R.id.credits_error) {
            // Retrying swaps the error view for the loading view and starts over from page 1.
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            reloadCredits(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is in sight: the next page, if there is one.
        if (!lastPage && firstVisibleItem + visibleItemCount >= totalItemCount) {
            reloadCredits(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
