/*
 * Shows a tab of entry buttons. Each button records an analytics event through EventTracker and
 * then opens another screen: the category, ranking or shared book list activity, a server page in
 * the main browser, YuTangActivity, or the 书吧 tab address in a pop-up browser. initViews wires all
 * seven buttons to onClick and looks up the layout_ad_root container. The page lifecycle callbacks
 * and the event bus handler do nothing.
 */
package com.tallatix.android.view.homepage.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.BookStoreView;
import com.tallatix.android.view.bookstore.CategoryActivity;
import com.tallatix.android.view.bookstore.RankingListActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.listPage.ShareBookListActivity;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener
{
	private ViewGroup adContainer;

	private int tabIndex;

	public static Fragment newInstance()
	{
		return new DiscoveryFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		tabIndex = 3;
		return inflater.inflate(R.layout.fragment_tab_explore, container, false);
	}

	@Override
	public void initViews()
	{
		// Requires rootView to be inflated. Each id wired here needs a matching case in onClick,
		// or a tap on it is traced but opens nothing.
		rootView.findViewById(R.id.find_fenlei).setOnClickListener(this);
		rootView.findViewById(R.id.find_paihang).setOnClickListener(this);
		rootView.findViewById(R.id.find_gongxiangshudan).setOnClickListener(this);
		rootView.findViewById(R.id.find_mianfei).setOnClickListener(this);
		rootView.findViewById(R.id.find_qitawangzhan).setOnClickListener(this);
		rootView.findViewById(R.id.find_shuhuangshenqi).setOnClickListener(this);
		rootView.findViewById(R.id.find_shuba).setOnClickListener(this);
		adContainer = (ViewGroup) rootView.findViewById(R.id.layout_ad_root);
	}

	@Override
	public void onPageReady()
	{


	}

	@Override
	public void collapseMenu()
	{
	}

	@Override
	public void onPageSelected()
	{
	}

	@Override
	public void onPageUnselected()
	{
	}

	@Override
	public void onClick(View v)
	{
		// Every click sits between NBSEventTraceEngine enter and exit calls; the switch never
		// returns early, so exit runs after every click.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId())
		{
			case R.id.find_fenlei:
				EventTracker.trackEvent("discovery_category");
				startActivity(new Intent(activity, CategoryActivity.class));
				break;

			case R.id.find_paihang:
				EventTracker.trackEvent("discovery_rankinglist");
				startActivity(new Intent(activity, RankingListActivity.class));
				break;
			case R.id.find_gongxiangshudan:
				EventTracker.trackEvent("discovery_booklist");
				startActivity(new Intent(activity, ShareBookListActivity.class));
				break;
			case R.id.find_mianfei:
				// Both main-browser cases cast activity to TDMainActivity, so this fragment must
				// be hosted by it; the free path also goes through ToolUtils.withReadLikeParam.
				EventTracker.trackEvent("discovery_free");
				((TDMainActivity) activity).openBrowser(ToolUtils.withReadLikeParam(PathConstants.PATH_FREE));
				break;
			case R.id.find_qitawangzhan:
				EventTracker.trackEvent("discovery_CP");
				((TDMainActivity) activity).openBrowser(ToolUtils.withServerAddress("/android/cpzone/"));
				break;
			case R.id.find_shuhuangshenqi:
				EventTracker.trackEvent("discovery_yutang");
				Intent intent = new Intent(activity, YuTangActivity.class);
				intent.putExtra("from", 13);
				startActivity(intent);
				break;
			case R.id.find_shuba:
				EventTracker.trackEvent("discovery_bookbar");
				// The 書吧 tab is read from TabCache and its result is dereferenced directly, so
				// TabCache must hold that tab; the address is passed through
				// ToolUtils.prependBookBarAddress.
				activity.openPopBrowser(ToolUtils.prependBookBarAddress(TabCache.getInstance().getTab(BookStoreView.BookStoreTab.书吧).getTabUrl()));
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Receives string events from the bus and ignores them.
	 */
	@Subscribe
	public void onEventMainThread(String event)
	{
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
