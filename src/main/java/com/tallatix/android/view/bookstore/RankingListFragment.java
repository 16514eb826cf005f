/*
 * Shows ranking categories as a two-level expandable tree beside a paged book list that Retrofit
 * requests fill. Picking a tree node unchecks the old node, tells the host activity, and reloads
 * from page 1. Pull-to-refresh also restarts at page 1, and reaching the list end asks for the
 * next page. requestPage cancels the previous call and enqueues a RankingRequestCallback, which
 * appends the page, updates the status and load-more views, and clears loadingMore. The activity
 * must implement RankingTabHost, and the arguments must carry key, behavior and load.
 */
package com.tallatix.android.view.bookstore;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.RankingApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.RankingListResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.bookstore.adapter.RankingListAdapter;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreEvent;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.tallatix.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrUtil;
import com.tallatix.fenshu.R;

public class RankingListFragment extends BaseFragment
		implements LoadMoreListener, PtrHandler {

	ExpandableListView expandableList;
	ListView listView;
	TDStatusView statusView;
	ImageView shadowView;
	/**
	 * 排序方式
	 */
	int sortType;
	/**
	 * 第几页
	 */
	int page = 1;

	/**
	 * True from reload or onRefresh until RankingRequestCallback succeeds or fails; while it is
	 * set, onLoadMore requests nothing.
	 */
	boolean loadingMore = false;

	LoadMoreListViewContainer loadMoreContainer;

	PtrClassicFrameLayout ptrFrame;
	/**
	 * Set in onAttach; requestPage and loadWeekly read it, so they need the fragment attached.
	 */
	RankingTabHost host;
	private RankingGroupAdapter groupAdapter;

	RankingListAdapter listAdapter;
	/**
	 * Holds every page received since the last clear; listAdapter is given its book list.
	 */
	RankingListResult rankingResult;

	/**
	 * From argument key; it picks the category tree and indexes RankingNodeFactory.paramIds, so it
	 * must be in that array's range.
	 */
	private int argKey;
	/**
	 * The latest request. requestPage cancels it first unless it is already cancelled, so a newer
	 * load replaces an older one.
	 */
	private retrofit2.Call<RetrofitResult<RankingListResult>> requestCall;
	/**
	 * From argument behavior and sent unchanged with every request.
	 */
	private String behavior = "";

	/**
	 * Re-read from host.getRankingKey on every request and sent as the ranking key parameter.
	 */
	String title;
	/**
	 * Set to true by group-row clicks and to false by child-row clicks.
	 */
	boolean weeklyMode = true;
	private boolean loadingWeek;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view itself.
		return inflater.inflate(R.layout.fragment_rankinglist, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		expandableList = (ExpandableListView) view.findViewById(R.id.elv);
		listView = (ListView) view.findViewById(R.id.lv);
		statusView = (TDStatusView) view.findViewById(R.id.tdsv);
		shadowView = (ImageView) view.findViewById(R.id.ranking_shadow);
		loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view);
		loadMoreContainer.setLoadMoreHandler(this);
		ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.lv_search_result);
		ptrFrame.setRefreshHandler(this);
		// Created before the list adapter, which is given its book list.
		rankingResult = new RankingListResult();
		listAdapter = new RankingListAdapter((BaseActivity) getActivity(),
				rankingResult.getBookList());
		listView.setAdapter(listAdapter);

		loadMoreContainer.setLoadMoreListener(new RankingLoadMoreListener(this));

		// The same loading status is set before every reload; errors set the retry status.
		statusView.setStatus(TDStatusView.STATUS_LOADING);

		sortType = 0;

		// The arguments must be set: key picks the tree and paramIds entry, behavior is sent with
		// requests, and load decides whether the first page is fetched here.
		Bundle bundle = getArguments();
		argKey = bundle.getInt("key");
		behavior = bundle.getString("behavior");

		groupAdapter = new RankingGroupAdapter(
				RankingNode.RankingNodeFactory.createRankingTree(argKey));
		expandableList.setAdapter(groupAdapter);
		statusView.setActionListener(new RankingRetryListener(this));

		// Without load, nothing is requested until loadWeekly or reload is called.
		if (bundle.getBoolean("load")) {
			loadWeekly();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement RankingTabHost; any other activity fails this cast with
		// ClassCastException.
		host = (RankingTabHost) activity;
	}

	// 加载对应排行类型
	public void reload() {
		// Blocks load-more until page 1 returns: clearing the list would otherwise ask the next page.
		loadingMore = true;
		statusView.setStatus(TDStatusView.STATUS_LOADING);
		// Empties the shown list before page 1 is asked again, so rows from the previous ranking
		// never mix with the new ones.
		rankingResult.clear();
		listAdapter.notifyDataSetChanged();
		requestPage(1);
	}

	/**
	 * Needs the view created and the fragment attached. It reports the current selection to the
	 * host with week, reloads page 1 and redraws the tree.
	 */
	public void loadWeekly() {
		loadingWeek = true;
		host.onRankingSelected(groupAdapter.selectedTab, "week");
		reload();
		groupAdapter.notifyDataSetChanged();
	}

	private void requestPage(final int page) {
		// 取消上一次请求
		if (requestCall != null && !requestCall.isCanceled()) {
			// Cancelling drops the old call's result, so a slow earlier page cannot land after the
			// new one.
			requestCall.cancel();
			requestCall = null;
		}
		title = host.getRankingKey();
		// Parameters come from the selected node (key, category ids, extra id), the host's key,
		// the argKey entry of paramIds, sortType, page and behavior.
		requestCall = new LoginPromptHelper().buildRequest(null).create(RankingApi.class).
				fetchRankingList(groupAdapter.selectedTab.getKey(), title,
						groupAdapter.selectedTab.getCategoryIds(),
						RankingNode.RankingNodeFactory.paramIds[argKey],
						groupAdapter.selectedTab.getExtraId(), sortType, page, behavior);
		((BaseActivity) getActivity()).addCall(requestCall);
		// The callback keeps its own page number; the page field changes only when that page
		// arrives.
		requestCall.enqueue(new RankingRequestCallback(this, page));
	}

	/**
	 * Groups are the root's children, and each group's children are the child rows. Ids are plain
	 * positions, so they are not stable.
	 */
	class RankingGroupAdapter extends BaseExpandableListAdapter {

		// Root
		RankingNode rootTab;
		// 选中分类节点
		RankingNode selectedTab;

		public RankingGroupAdapter(RankingNode root) {
			// Removes the tree's first top-level node before use, so the tree needs at least two;
			// the new first node starts out checked and selected.
			root.getChildren().remove(0);
			rootTab = root;
			selectedTab = root.getChildren().get(0);
			selectedTab.setChecked(true);
		}

		RankingListFragment getFragment() {
			return RankingListFragment.this;
		}

		@Override
		public int getGroupCount() {
			return rootTab.getChildren().size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return rootTab.getChildren().get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		public RankingNode getGroupItem(int groupPosition) {
			return rootTab.getChildren().get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		public RankingNode getChildItem(int groupPosition, int childPosition) {
			return rootTab.getChildren().get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			RankingItemHolder holder;
			if (convertView == null) {
				holder = new RankingItemHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_group, parent,
						false);

				holder.titleView = (TextView) convertView.findViewById(R.id.tv);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			} else {
				holder = (RankingItemHolder) convertView.getTag();
			}

			RankingNode node = getGroupItem(groupPosition);
			holder.titleView.setText(node.getName());
			// A group with no children is a ranking of its own, so it gets a click listener and no
			// arrow.
			if (node.getChildren().size() == 0) {
				holder.titleView.setOnClickListener(new RankingGroupClickListener(this, holder, node));
				holder.arrowView.setVisibility(View.GONE);
			} else {
				holder.arrowView.setVisibility(View.VISIBLE);
				if (isExpanded) {
					holder.arrowView.setImageResource(R.drawable.ranking_up);
				} else {
					holder.arrowView.setImageResource(R.drawable.ranking_down);
				}
				// setOnClickListener made the title clickable, and a recycled row last used for a
				// leaf keeps that listener. Turning clickable off lets taps reach the list, which
				// then expands the group.
				holder.titleView.setClickable(false);
			}

			holder.bind(node, true);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			RankingItemHolder holder;
			if (convertView == null) {
				holder = new RankingItemHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_child, parent,
						false);

				holder.titleView = (TextView) convertView.findViewById(R.id.tv);
				// Child rows have no arrow, so arrowView stays null in their holders; bind never
				// touches it.
				convertView.setTag(holder);
			} else {
				holder = (RankingItemHolder) convertView.getTag();
			}

			RankingNode node = getChildItem(groupPosition, childPosition);
			holder.titleView.setText(node.getName());
			holder.bind(node, false);
			// A new listener on every draw binds the row's current node, since recycled rows show
			// different nodes.
			holder.titleView.setOnClickListener(new RankingChildClickListener(this, holder, node));
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Clicks are taken by the title's listener, not by list selection.
			return false;
		}

		class RankingItemHolder {
			TextView titleView;
			ImageView arrowView;

			/**
			 * Drawing a checked node also makes it selectedTab, so the selection follows whichever
			 * node is checked. Unchecked nodes get the selector background and a text colour by
			 * level.
			 */
			void bind(RankingNode node, boolean isGroup) {
				if (node.isChecked()) {
					//独占选择
					titleView.setBackgroundColor(Color.WHITE);
					titleView.setTextColor(getActivity().getResources().getColor(R.color.comm_color));
					selectedTab = node;
				} else {
					titleView.setBackgroundResource(R.drawable.selector_ranking_item);
					//颜色区分子节点文字和父节点
					if (isGroup) {
						titleView.setTextColor(getActivity().getResources()
								.getColor(R.color.comm_text_h1_color));
					} else {
						titleView.setTextColor(getActivity().getResources()
								.getColor(R.color.comm_text_h2_color));
					}
				}
			}

			void onItemSelected(RankingNode node) {
				//点击不同的item 才需要刷新
				if (!node.isChecked()) {
					// Unchecking the old node first keeps only one node checked.
					selectedTab.setChecked(false);
					node.setChecked(true);
					// Runs before the host call so that selectedTab already points at the new
					// node. true is passed for child nodes too, but the checked branch ignores
					// that argument.
					bind(node, true);
					title = "周榜";
					host.onRankingSelected(selectedTab, "week");
					// Redraws every row so the previously checked node loses its highlight.
					notifyDataSetChanged();
					reload();
				}
			}

		}
	}

	/**
	 * Does nothing while loadingMore is set by reload or onRefresh. Otherwise it bumps the counter
	 * and requests that page: after page 2 has arrived, this asks for page 3.
	 */
	@Override
	public void onLoadMore(LoadMoreEvent event) {
		if (!loadingMore) {
			++page;
			requestPage(page);
		}
	}

	@Override
	public boolean checkCanRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Pull-down is allowed only when PtrUtil reports that listView can be pulled.
		return PtrUtil.canPullDown(frame, listView, header);
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// Same steps as reload, except the status view is not switched to loading.
		loadingMore = true;
		rankingResult.clear();
		listAdapter.notifyDataSetChanged();
		requestPage(1);
	}

	/**
	 * Implemented by the hosting activity: onRankingSelected receives each selection (with week as
	 * behaviour in this class), and getRankingKey is read on every request.
	 */
	public interface RankingTabHost {

		void onRankingSelected(RankingNode tab , String behavior);
		
		String getRankingKey();
	}
}
