/*
 * Shows the user's growth value and level list, loaded once the activity is created and reloaded
 * from the fail view. loadGrowth sends a request through AccountTasks. Its callback either shows
 * the fail view or fills the header text, adds the footer and sets a new RankGrowthAdapter.
 * showState keeps at most one of the content, fail and loading views visible, and onClick handles
 * the declare text, task button and fail view.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowth;
import com.tallatix.android.model.json.result.RankGrowthResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.recharge.RankGrowthAdapter;
import com.tallatix.fenshu.R;

/**
 * 升级规则
 */
@NBSInstrumented
public class RankGrowthFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * State codes for showState; each one selects the single view it leaves visible.
	 */
	private static final int STATE_FAILED = 0;
	private static final int STATE_SUCCESS = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Removes the footer added by an earlier success first, so the next success does not add a
	 * second one. Without a connection it shows the fail state and a network toast instead of
	 * sending.
	 */
	public void retryLoad() {
		if (listView.getFooterViewsCount() != 0) {
			listView.removeFooterView(footerView);
		}
		if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
			loadGrowth();
		} else {
			showState(STATE_FAILED);
			ToolUtils.showToast("网络异常，请检查网络！", false);
		}
	}

	private LinearLayout	contentLayout;

	ListView			listView;

	private View			loadingView;

	private View			failView;

	private TextView		declareView;

	TextView				growthValueText;

	private ImageView		taskButton;

	View					footerView;

	/**
	 * Set from the latest successful response and used for the adapter and the scroll position.
	 */
	Integer				currentLevel;

	RankGrowthAdapter	adapter	= null;

	public static RankGrowthFragment newInstance() {
		return new RankGrowthFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rank_growth_layout, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	private void initFooterView(){
		footerView = View.inflate(getActivity(),R.layout.rank_growth_footerview,null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The footer must exist before loadGrowth's callback adds it to the list.
		initFooterView();
		if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
			loadGrowth();
		} else {
			// Offline at start shows only the fail view, without the toast that retryLoad adds.
			showState(STATE_FAILED);
		}
	}

	private void loadGrowth(){
		showState(STATE_LOADING);
		RankGrowth rankGrowth = new RankGrowth();
		new AccountTasks().sendJsonRequestWithFlag(new CallBackInterface() {
			@Override
			public Object callBack(Object data) {
				// Anything other than a RankGrowth, including null, counts as a failure.
				if (!(data instanceof RankGrowth)) {
					showState(STATE_FAILED);
				} else {
					RankGrowth rankGrowth1 = (RankGrowth)data;
					// A missing data block or any code other than 100 also shows the fail view.
					if (rankGrowth1 == null || rankGrowth1.getData() == null || rankGrowth1.getCode()!=100){
						showState(STATE_FAILED);
					} else {
						showState(STATE_SUCCESS);
						RankGrowthResult growthResult = rankGrowth1.getData().getGrowth();
						currentLevel = growthResult.getCurrentLevel();
						Integer currentGrowth = growthResult.getCurrentGrowthValue();
						growthValueText.setText("我的成长值：" + currentGrowth);
						// The footer is added before the new adapter is set.
						listView.addFooterView(footerView);
						adapter = new RankGrowthAdapter(getActivity(),growthResult, currentLevel);
						listView.setAdapter(adapter);
						// Puts the row two above the current level at the top: level 5 scrolls row
						// 3 to the top, and levels 2 and below keep the list at its start.
						if (currentLevel > 2 )
							listView.setSelectionFromTop(currentLevel -2, 0);
					}
				}
				return null;
			}
		}, rankGrowth, getActivity(), null, false, false, false, true, true);
	}

	private void initViews(View view) {
		contentLayout = (LinearLayout) view.findViewById(R.id.rank_fragment_growth_ll);
		listView = (ListView) view.findViewById(R.id.rank_growth_lv);
		loadingView = view.findViewById(R.id.rank_fragment_iv_loading);
		failView = view.findViewById(R.id.rank_fragment_rl_failed);
		failView.setOnClickListener(this);
		declareView = (TextView) view.findViewById(R.id.rank_growth_declare);
		declareView.setOnClickListener(this);
		growthValueText = (TextView) view.findViewById(R.id.rank_growth_current_tv);
		taskButton = (ImageView) view.findViewById(R.id.rank_growth_task);
		taskButton.setOnClickListener(this);
	}

	/**
	 * Hides all three views, then shows the one for the given state; an unknown value leaves all
	 * three hidden.
	 */
	private void showState(int position){
		contentLayout.setVisibility(View.GONE);
		failView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		switch (position) {
			case STATE_SUCCESS:
				contentLayout.setVisibility(View.VISIBLE);
				break;
			case STATE_FAILED:
				failView.setVisibility(View.VISIBLE);
				break;
			case STATE_LOADING:
				loadingView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// The enter and exit calls wrap the switch for click tracing.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			// Tracks the event, then opens the level-info page under the server address in a pop
			// browser; the host activity is cast to BaseActivity.
			case R.id.rank_growth_declare:
				EventTracker.trackEvent("grade_lv_instruction");
				((BaseActivity) getActivity()).openPopBrowser(ToolUtils.getServerAddress() + "/android/level/info/");
				break;
			case R.id.rank_growth_task:
				Intent intent = new Intent(getActivity(),TaskActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.rank_fragment_rl_failed:
				retryLoad();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
