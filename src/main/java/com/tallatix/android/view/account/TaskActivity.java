/*
 * Builds the task centre's tabs after asking the server which ones to show. loadTabs shows a
 * loading state and enqueues fetchTaskTabs with TaskTagCallback; an error state on loadingView
 * lets a tap retry. setupTabs fills the parallel lists fragments and tabNumbers, so a pager
 * position, a tab bar child index and an entry in tabNumbers all name the same tab. Fragments call
 * updateTabHint to mark their tab, and the refresh string on the EventBus makes every fragment
 * reload.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.TaskApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.TaskTagResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.recharge.CreditsPagerAdapter;
import com.tallatix.android.view.account.task.BaseTaskFragment;
import com.tallatix.android.view.account.task.DailyTaskFragment;
import com.tallatix.android.view.account.task.GrowthTaskFragment;
import com.tallatix.android.view.account.task.WeeklyTaskFragment;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The task centre: a tab for each list the server shows (0 growth, 1 daily, 2 weekly tasks),
 * marked while it holds a reward to claim.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, TDStatusView.OnStatusActionListener {

    /** Tab numbers to show; all three when the server names none. */
    List<String> showTab;
    /** Tab numbers holding tasks whose reward can be claimed. */
    List<String> noFinishTaskTabs;
    TDStatusView loadingView;
    private ViewPager pager;
    private LinearLayout tabBar;
    private final ArrayList<BaseTaskFragment> fragments = new ArrayList<BaseTaskFragment>();
    private final ArrayList<String> tabNumbers = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        findViewById(R.id.task_back).setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.task_pager);
        tabBar = (LinearLayout) findViewById(R.id.task_tabs);
        loadingView = (TDStatusView) findViewById(R.id.task_loading);
        loadingView.setActionListener(this);
        // Registered here and unregistered in onDestroy, so the bus keeps no reference to a
        // destroyed activity; onEvent runs on the main thread.
        EventBus.getDefault().register(this);
        loadTabs();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadTabs() {
        loadingView.setStatus(TDStatusView.STATUS_LOADING);
        Call<RetrofitResult<TaskTagResult>> call = new LoginPromptHelper().buildRequest(null)
                .create(TaskApi.class).fetchTaskTabs();
        addCall(call);
        call.enqueue(new TaskTagCallback(this));
    }

    /** Builds the tabs from showTab, and marks those in noFinishTaskTabs. */
    void setupTabs() {
        loadingView.setStatus(TDStatusView.STATUS_GONE);
        // Tab numbers are tried in the order 0, 1, 2. A null or empty showTab keeps all three;
        // otherwise only the listed numbers are kept. For example, showTab ["2","0"] gives
        // tabNumbers ["0","2"] with the growth and weekly fragments, still in numeric order.
        for (int i = 0; i < 3; i++) {
            String number = String.valueOf(i);
            if (showTab != null && !showTab.isEmpty() && !showTab.contains(number)) {
                continue;
            }
            tabNumbers.add(number);
            // The fragment type follows the tab number i, not the position the fragment gets in
            // the list.
            fragments.add(i == 0 ? new GrowthTaskFragment() : i == 1 ? new DailyTaskFragment() : new WeeklyTaskFragment());
        }
        CreditsPagerAdapter adapter = new CreditsPagerAdapter(getSupportFragmentManager(), fragments, this);
        for (int i = 0; i < fragments.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.task_tab_item, tabBar, false);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(this);
            tabBar.addView(tab);
            // This runs after addView because updateTabHint finds the tab view through
            // tabBar.getChildAt at that same index.
            updateTabHint(Integer.parseInt(tabNumbers.get(i)),
                    noFinishTaskTabs != null && noFinishTaskTabs.contains(tabNumbers.get(i)));
        }
        // A limit equal to the page count keeps every page alive, so the fragments' kept views and
        // loaded flags survive paging.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // Marks the first tab as selected to match the pager's initial page.
        onPageSelected(0);
    }

    /** Shows or hides the mark of the tab with this number (0 growth, 1 daily, 2 weekly). */
    public void updateTabHint(int tab, boolean claimable) {
        // indexOf gives -1 for a tab that is not shown, or when it runs before setupTabs, and then
        // nothing changes.
        int index = tabNumbers.indexOf(String.valueOf(tab));
        if (index >= 0) {
            ((TextView) tabBar.getChildAt(index)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    claimable ? R.drawable.task_tab_hint : 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // A login or binding made from a task changes what can be claimed.
        if ("event_refresh_task_data".equals(event)) {
            // On a fragment that is not shown, reload only clears its loaded flag, so hidden tabs
            // load when they are next shown.
            for (BaseTaskFragment fragment : fragments) {
                fragment.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task_back) {
            finish();
        } else {
            // Tab views are the only other views with this listener, and a tab's child index
            // equals its page position.
            pager.setCurrentItem(tabBar.indexOfChild(v));
        }
    }

    @Override
    public void onStatusAction(int status, boolean isActionValid) {
        // The error text asks for a tap anywhere on the page.
        if (status == TDStatusView.STATUS_ERROR) {
            loadTabs();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one tab view is selected at a time: the one at the pager's position.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
