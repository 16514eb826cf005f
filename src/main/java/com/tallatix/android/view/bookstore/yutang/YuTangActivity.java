/*
 * Asks the server for the community navigation bar and, on the first answer, builds a four-page
 * pager of YuTangWebFragment pages whose URLs come from that bar. Click handlers move the pager
 * from the tabs, and a page listener moves the tabs from the pager. Above the pages is a row of
 * label buttons, rebuilt each time showButtons runs, for example after labels are saved in
 * YuTangChoiceHobbyActivity. The question button opens a popup, and asking a question first checks
 * with the server that the user qualifies. As YuTangFragmentHost, the activity answers the web
 * pages' login checks and login requests.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.account.EventConstants;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.NativeButtonCache;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CommunityApi;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.model.json.result.YuTangNativeBarResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookstore.adapter.BookstorePagerAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The YuTang community: tabs of web pages (picks, answers, messages, mine) from the navigation
 * bar the server gives, the book bar's buttons above them, and a button to ask a question.
 * Extra "from" tells the server where the user came from.
 */
public class YuTangActivity extends BaseActivity implements YuTangWebFragment.YuTangFragmentHost,
        View.OnClickListener {

    /**
     * Tab buttons in page order; showPage treats any index at or past their count as the question
     * page.
     */
    private static final int[] TAB_IDS = {R.id.yutang_tab_chose, R.id.yutang_tab_answer, R.id.yutang_tab_message,
            R.id.yutang_tab_my};

    /**
     * Navigation bar from the server; it is null until the server answers, and while it is null
     * neither the pages nor the question page can open.
     */
    YuTangNativeBarResult nativeBarResult;
    /**
     * Read once at creation from a saved app flag; hasBookBar is false when it is null or empty.
     */
    String bookBarUrl;
    View bookBarEntry;
    TDStatusView statusView;
    /**
     * Created once, on the first showButtons call that finds a navigation bar.
     */
    BookstorePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private RadioGroup tabs;
    private LinearLayout buttonLayout;
    /**
     * Value of the "from" extra, 0 when it is absent, sent with every navigation bar request.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutang);
        from = getIntent().getIntExtra("from", 0);
        bookBarUrl = PreferenceUtils.getAppFlagStringOrEmpty("yutang_book_bar_url");
        statusView = (TDStatusView) findViewById(R.id.yutang_status);
        statusView.setActionListener(new YuTangStatusRetryListener(this));
        bookBarEntry = findViewById(R.id.yutang_book_bar);
        buttonLayout = (LinearLayout) findViewById(R.id.yutang_buttons);
        viewPager = (ViewPager) findViewById(R.id.yutang_pager);
        viewPager.addOnPageChangeListener(new YuTangPageChangeListener(this));
        // A swipe to another page moves the tab highlight to match.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.check(TAB_IDS[position]);
            }
        });
        tabs = (RadioGroup) findViewById(R.id.yutang_tabs);
        // Tabs react to clicks, not to RadioGroup checks, so the check made in the page listener
        // does not change the page again.
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        int[] clickIds = {R.id.yutang_back, R.id.yutang_search, R.id.yutang_hobby, R.id.question};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void loadData() {
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        retrofit2.Call<RetrofitResult<YuTangNativeBarResult>> call = new LoginPromptHelper().buildRequest(null)
                .create(CommunityApi.class).fetchNavigationBar(from, "");
        addCall(call);
        // Only the error path is changed here; the rest of the answer is handled by
        // YuTangNativeBarCallback.
        call.enqueue(new YuTangNativeBarCallback(this) {
            @Override
            public void onError(Throwable e, retrofit2.Response<RetrofitResult<YuTangNativeBarResult>> response) {
                statusView.setStatus(TDStatusView.STATUS_ERROR);
            }
        });
    }

    boolean hasBookBar() {
        return !TextUtils.isEmpty(bookBarUrl);
    }

    /**
     * Shows the book bar's buttons (the user's chosen labels); the first navigation bar also sets
     * up the pages.
     */
    void showButtons(List<YuTangNativeButton> buttons) {
        // The pages are built at most once; later calls, such as the one after a label change,
        // only rebuild the buttons.
        if (pagerAdapter == null && nativeBarResult != null) {
            // Page order matches TAB_IDS: picks, answers, messages, mine.
            final Fragment[] pages = {YuTangWebFragment.newInstance(nativeBarResult.getCarefullyChoseUrl()),
                    YuTangWebFragment.newInstance(nativeBarResult.getAnswerUrl()),
                    YuTangWebFragment.newInstance(nativeBarResult.getMessageUrl()),
                    YuTangWebFragment.newInstance(nativeBarResult.getMyUrl())};
            // Overrides getFragment, which the base getItem calls, so the pager receives these
            // four fragments.
            pagerAdapter = new BookstorePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getFragment(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }
            };
            // All four web pages stay alive, so switching tabs does not reload them.
            viewPager.setOffscreenPageLimit(pages.length);
            viewPager.setAdapter(pagerAdapter);
            tabs.check(TAB_IDS[0]);
        }
        // The old buttons are removed first; a null list leaves the row empty.
        buttonLayout.removeAllViews();
        if (buttons == null) {
            return;
        }
        for (final YuTangNativeButton button : buttons) {
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_yutang_button, buttonLayout, false);
            view.setText(button.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each label opens its own URL in a browser without a menu.
                    openPopBrowserWithoutMenu(button.getUrl());
                }
            });
            buttonLayout.addView(view);
        }
    }

    /** Chosen labels were saved (YuTangChoiceHobbyActivity): the book bar shows them. */
    @Subscribe
    public void onEvent(String event) {
        if (EventConstants.YUTANG_CHOICE_LABEL.equals(event)) {
            // The saved labels are read back from NativeButtonCache; the event carries only its
            // name.
            showButtons(new NativeButtonCache().loadAll());
        }
    }

    /** Pages 0 to 3 are the tabs; 4 is the question page, which opens over this screen. */
    void showPage(int page) {
        if (page < TAB_IDS.length) {
            // Tab taps made before the pager has its adapter are ignored.
            if (viewPager.getAdapter() != null) {
                viewPager.setCurrentItem(page);
            }
        } else if (nativeBarResult != null) {
            // The bar's flag decides whether the question URL opens in a screen without a toolbar
            // or in one without a menu.
            if (nativeBarResult.isQuestionScreen()) {
                openPopBrowserWithoutToorbar(nativeBarResult.getQuestionUrl());
            } else {
                openPopBrowserWithoutMenu(nativeBarResult.getQuestionUrl());
            }
        }
    }

    /** Asking a question needs a qualified user: the server says whether this one is. */
    void openQuestion() {
        // The answer goes to YuTangQuestionQualifiedCallback.
        retrofit2.Call<RetrofitResult<YuTangOpenResult>> call = new LoginPromptHelper().buildRequest(null)
                .create(CommunityApi.class).fetchQualified();
        addCall(call);
        call.enqueue(new YuTangQuestionQualifiedCallback(this));
    }

    void showNotQualifiedDialog() {
        BaseDialog dialog = new BaseDialog(this);
        dialog.setContentView(R.layout.dialog_yutang_not_qualified);
        // Both buttons receive this activity and the dialog; confirm uses the user-space listener.
        dialog.findViewById(R.id.yutang_dialog_cancel).setOnClickListener(new PopupDismissClickListener(this, dialog));
        dialog.findViewById(R.id.yutang_dialog_confirm).setOnClickListener(new PopupUserSpaceClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean isLoggedIn() {
        return ApplicationData.instance.getUserManager().isLoggedIn();
    }

    @Override
    public void onLoginRequired() {
        new AccountTasks().checkLogin(this, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yutang_back:
                finish();
                break;
            case R.id.yutang_search:
                startActivity(new Intent(this, YuTangSearchActivity.class));
                break;
            case R.id.yutang_hobby:
                startActivity(new Intent(this, YuTangChoiceHobbyActivity.class));
                break;
            case R.id.question:
                // The question button is hidden while the popup is up; the popup's dismiss
                // listener receives this activity.
                v.setVisibility(View.INVISIBLE);
                // The popup's size is set before it is shown at the button.
                YuTangPopupWindow popup = new YuTangPopupWindow(this);
                popup.updateSize();
                popup.setOnDismissListener(new YuTangPopupDismissListener(this));
                popup.showAt(v);
                break;
            default:
                // Any other click here comes from a tab button, and its index in TAB_IDS is the
                // page to show.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) {
                        showPage(i);
                    }
                }
                break;
        }
    }
}
