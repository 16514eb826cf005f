/*
 * Shows the user's VIP level page. The page has three states: loading, failed and content. When
 * the activity is created and the network is up, loadFourValue requests the level and progress.
 * That request's callback then calls loadVipList, whose callback fills the list, so the two
 * requests always run in that order. The callbacks write straight into this fragment's
 * package-private views and fields. Tapping the failed view retries, and tapping the description
 * text opens a browser page at a path taken from the list response.
 */
package com.tallatix.android.view.account.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.RankVip;
import com.tallatix.android.model.json.RankVipFourValue;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.account.recharge.RankVipAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class RankVipFragment extends BaseFragment implements View.OnClickListener {

    // 状态
    private static final int STATE_FAILED = 0;
    /**
     * These raw values match the 0 and 1 that the callbacks pass to showState.
     */
    private static final int STATE_CONTENT = 1;
    private static final int STATE_LOADING = 2;

    //UI
    ListView listView;
    private View loadingView;
    private View failedView;
    private LinearLayout vipLayout;
    TextView progressText;
    private TextView declareText;
    /**
     * Inflated in onActivityCreated. Added to the list on each successful list load and removed on
     * retry.
     */
    View headerView;
    private View rootView;
    TextView currentRankText, nextRankText;

    //Adapter
    RankVipAdapter adapter;

    //data
    String vipDesc;
    ScrollView scrollView;
    TextView currentVipText;
    ImageView crownView;
    ProgressBar progressBar;


    public static RankVipFragment newInstance() {
        return new RankVipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The views are bound right after inflation, because showState needs failedView,
        // loadingView and vipLayout.
        rootView = inflater.inflate(R.layout.rank_vip_layout, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is created before any request starts, so the list callback always has one to
        // add.
        initHeaderView();
        // When offline, the failed view is shown and no request is sent.
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            loadFourValue();
        } else {
            showState(STATE_FAILED);
        }
    }

    private void initHeaderView() {
        headerView = View.inflate(getActivity(), R.layout.rank_vip_lv_headerview, null);
    }

    /**
     * 加载当前和升级的等级、经验
     */
    private void loadFourValue() {
        // The loading state stays on until one of the callbacks calls showState.
        showState(STATE_LOADING);
        RankVipFourValue query = new RankVipFourValue();
        new AccountTasks().sendJsonRequestWithFlag(new RankVipFourValueCallback(this), query, getActivity(), null, false, false, false, true, true);
    }

    /**
     * 加载升级列表
     */
    final void loadVipList() {
        // Called by RankVipFourValueCallback after the level request succeeds.
        RankVip query = new RankVip();
        new AccountTasks().sendJsonRequestWithFlag(new RankVipCallback(this), query, getActivity(), null, false, false, false, true, true);
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.rank_fragment_vip_lv);
        loadingView = view.findViewById(R.id.rank_fragment_iv_loading);
        failedView = view.findViewById(R.id.rank_fragment_rl_failed);
        // The failed view and the description text both send clicks to onClick below.
        failedView.setOnClickListener(this);
        vipLayout = (LinearLayout) view.findViewById(R.id.rank_fragment_vip_ll);
        progressText = (TextView) view.findViewById(R.id.rank_fragment_pb_tv);
        declareText = (TextView) view.findViewById(R.id.rank_fragment_declare);
        declareText.setOnClickListener(this);
        currentRankText = (TextView) view.findViewById(R.id.rank_fragment_curRank);
        nextRankText = (TextView) view.findViewById(R.id.rank_fragment_nextRank);
        scrollView = (ScrollView) view.findViewById(R.id.rank_fragment_vip_sv);
        currentVipText = (TextView) view.findViewById(R.id.rank_vip_current_tv);
        crownView = (ImageView) view.findViewById(R.id.rank_vip_crown);
        progressBar = (ProgressBar) view.findViewById(R.id.rank_vip_pb);
    }

    /**
     * 根据当前的页面状态展示不同的UI
     *
     */
    void showState(int state) {
        // All three views are hidden first so at most one is visible. An unknown state leaves all
        // three hidden.
        failedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        switch (state) {
            case STATE_FAILED:
                failedView.setVisibility(View.VISIBLE);
                break;
            case STATE_CONTENT:
                vipLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * 加载失败后重新加载
     */
    private void retryLoad(){
        // Removing the header here keeps a later successful list load from adding a second copy.
        if(listView.getHeaderViewsCount() != 0){
            listView.removeHeaderView(headerView);
        }
        if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            loadFourValue();
        } else {
            showState(STATE_FAILED);
            // The toast appears only on retry. The first offline load shows only the failed view.
            ToolUtils.showToast("网络异常，请检查网络！", false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rank_fragment_rl_failed:
                retryLoad();
                break;
            case R.id.rank_fragment_declare:
                EventTracker.trackEvent("grade_vip_instruction");
                // vipDesc is set only by a successful list load. Before that, tapping the
                // description only records the event.
                if (vipDesc != null) {
                    ((BaseActivity) getActivity()).openPopBrowser(ToolUtils.getServerAddress() + vipDesc);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
