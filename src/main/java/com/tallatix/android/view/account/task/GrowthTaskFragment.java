/*
 * Shows the growth-task list in a ListView, loads it from TaskApi and animates claimed rows out of
 * the list. loadTasks sends the request, and TaskListCallback fills taskList and notifies
 * TaskAdapter. Each notify also runs TaskDataObserver, which updates the tab hint and the empty
 * view. TaskAdapter builds rows through TaskViewHolder, whose bindButton picks the button label,
 * style and click listener from the task's status and id. A claim ends in removeTask, which runs a
 * 500 ms collapse animation; its RemoveAnimationListener removes the task, flags the row for
 * re-inflation and sets, then later clears, the shared animating flag.
 */
package com.tallatix.android.view.account.task;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.TaskApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.TaskRewardCodes;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.fenshu.R;

import java.util.ArrayList;

public class GrowthTaskFragment extends BaseTaskFragment {

	@Override
	public CharSequence getTitle() {
		return "成长任务";
	}

	ListView listView;
	/**
	 * Replaced by a new list in each showTasks call. TaskAdapter reads this field directly, so it
	 * always shows the current list. TaskListCallback clears and refills it, and
	 * RemoveAnimationListener removes from it.
	 */
	public ArrayList<TaskData.Task> taskList;
	private TaskDataObserver dataObserver;

	View failView;

	View loadingView;

	View emptyView;

	TaskAdapter adapter;

	/**
	 * Set true when a removal animation starts, cleared 500 ms after it ends by
	 * ResetAnimatingRunnable, and reset on every loadTasks.
	 */
	boolean animating = false;

	@Override
	public View createView() {
		rootView = View.inflate(activity, R.layout.task_growth_listview, null);
		failView = rootView.findViewById(R.id.td_loading_fail_ll);
		loadingView = rootView.findViewById(R.id.td_loading_ll);
		emptyView = rootView.findViewById(R.id.task_finished);
		// Tapping the fail view retries through ReloadClickListener, which checks the network
		// before calling loadTasks.
		failView.setOnClickListener(new ReloadClickListener(this));
		return rootView;
	}

	@Override
	public void showTasks() {
		listView = (ListView) rootView.findViewById(R.id.growth_listview);
		taskList = new ArrayList<TaskData.Task>();
		dataObserver = new TaskDataObserver();
		prepared = true;
		// The adapter and its observer are set up only once; a later call only notifies, so the
		// observer is never registered twice.
		if (adapter == null) {
			adapter = new TaskAdapter();
			listView.setAdapter(adapter);
			adapter.registerDataSetObserver(dataObserver);
		} else {
			adapter.notifyDataSetChanged();
		}
		tryLoad(false);
	}

	@Override
	public void loadTasks() {
		animating = false;
		failView.setVisibility(View.GONE);
		// The loading view stays visible until TaskListCallback.over hides it.
		loadingView.setVisibility(View.VISIBLE);
		TaskBean taskBean = new TaskBean();
		// The reading codes stored as the task id are then passed as the first argument of
		// fetchTaskList.
		taskBean.setTaskId(TaskRewardCodes.getInstance().getReadingCodes());
		new LoginPromptHelper().buildRequest(taskBean).create(TaskApi.class)
				.fetchTaskList(taskBean.getTaskId(), 1).enqueue(new TaskListCallback(this));
	}

	public class TaskAdapter extends BaseAdapter {

		// 供独立的监听器类访问所属的 fragment
		final GrowthTaskFragment fragment = GrowthTaskFragment.this;

		@Override
		public int getCount() {
			// Reads the fragment's current taskList on every call instead of holding its own copy.
			return taskList.size();
		}

		@Override
		public Object getItem(int position) {
			return taskList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so a row's id shifts when a task above it is removed.
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			if (null == view) {
				view = View.inflate(viewGroup.getContext(), R.layout.item_child_task, null);
				view.setTag(new TaskViewHolder(view));
			} else {
				TaskViewHolder tempHolder = (TaskViewHolder) view.getTag();
				// A row flagged by RemoveAnimationListener after its collapse animation is not
				// reused; a fresh row and holder are inflated instead.
				if (tempHolder.needsRebind) {
					view = View.inflate(viewGroup.getContext(), R.layout.item_child_task, null);
					view.setTag(new TaskViewHolder(view));
				}
			}

			final TaskViewHolder holder = (TaskViewHolder) view.getTag();
			final TaskData.Task task = taskList.get(position);

			// A null entry is left unbound and gets no click listener.
			if (task == null) {
				view.setOnClickListener(null);
			} else {
				// Tapping the row itself opens the task's description dialog through
				// TaskClickListener.
				view.setOnClickListener(new TaskClickListener(this, task));
				// For task 50 still in status 1, a true per-user preference moves it to status 0
				// before binding, so bindButton shows the claim button. The change stays on the
				// task object in taskList, and a failed read leaves open false.
				if (task.getTaskStatus() == 1) {
					switch (task.getId()) {
					case 50:
						boolean open = false;
						try {
							open = PreferenceUtils
									.getTaskBoolean(PreferenceUtils.appendUsername("task_new_read "),
											false);
						} catch (Exception e) {
						}
						if (open) {
							task.setTaskStatus(0);
						}
						break;

					default:
						break;
					}
				}
				holder.bind(task, position, view);
			}
			return view;
		}
	}

	public class TaskViewHolder {

		// 供独立的监听器类访问所属的 fragment
		final GrowthTaskFragment fragment = GrowthTaskFragment.this;

		View growthLine;
		TextView growthText;
		TextView taskNameText;
		TextView titleText;
		ImageView getIcon;
		ImageView growthIcon;
		Button actionButton;
		ImageView icon;
		ImageView tadouIcon;
		TextView viceTitleText;
		View lineView;
		TextView tadouText;
		public boolean needsRebind;
		ProgressBar progressBar;

		public TaskViewHolder(View convertView) {
			needsRebind = false;
			getIcon = (ImageView) convertView.findViewById(R.id.iv_task_get);
			taskNameText = (TextView) convertView.findViewById(R.id.tv_task_vicetitle);
			titleText = (TextView) convertView.findViewById(R.id.tv_task_name);
			actionButton = (Button) convertView.findViewById(R.id.bt_task_go);
			tadouIcon = (ImageView) convertView.findViewById(R.id.task_imageview_tadou);
			tadouText = (TextView) convertView.findViewById(R.id.task_textview_tadou);
			growthIcon = (ImageView) convertView.findViewById(R.id.task_imageview_growth);
			growthText = (TextView) convertView.findViewById(R.id.task_textview_growth);
			progressBar = (ProgressBar) convertView.findViewById(R.id.task_progress);
			growthLine = convertView.findViewById(R.id.task_line_growth);
		}

		public void bind(final TaskData.Task task, final int position, final View convertView) {
			titleText.setText(task.getTaskName());
			taskNameText.setText(task.getViceTitle());
			// A reward with a zero or negative count is hidden. A positive count shows "x" plus
			// the count, e.g. 5 becomes "x5", and its icon uses the plain drawable only in status
			// 2.
			if (task.getTadou() > 0) {
				tadouText.setVisibility(View.VISIBLE);
				tadouText.setText("x" + task.getTadou());
				tadouIcon.setVisibility(View.VISIBLE);
				if (task.getTaskStatus() == 2) {
					tadouIcon.setImageResource(R.drawable.task_tadou);
				} else {
					tadouIcon.setImageResource(R.drawable.task_tadou_get);
				}
			} else {
				tadouText.setVisibility(View.GONE);
				tadouIcon.setVisibility(View.GONE);
			}
			if (task.getGrowth() > 0) {
				growthText.setVisibility(View.VISIBLE);
				growthText.setText("x" + task.getGrowth());
				growthIcon.setVisibility(View.VISIBLE);
				// The separator shows only when both rewards show: tadou 5 with growth 10 shows
				// it, tadou 0 with growth 10 hides it.
				if (task.getTadou() > 0) {
					growthLine.setVisibility(View.VISIBLE);
				} else {
					growthLine.setVisibility(View.GONE);
				}
				if (task.getTaskStatus() == 2) {
					growthIcon.setImageResource(R.drawable.task_growth);
				} else {
					growthIcon.setImageResource(R.drawable.task_growth_get);
				}
			} else {
				growthText.setVisibility(View.GONE);
				growthIcon.setVisibility(View.GONE);
				growthLine.setVisibility(View.GONE);
			}

			bindButton(task, position, convertView);
		}

		/**
		 * Resets the button and get icon first because rows are recycled; each status then sets
		 * text, style and listener, and the chosen listener, possibly null, is attached at the
		 * end.
		 */
		final void bindButton(final TaskData.Task task, final int position, final View convertView) {
			View.OnClickListener listener = null;
			actionButton.setVisibility(View.VISIBLE);
			getIcon.setVisibility(View.GONE);
			switch (task.getTaskStatus()) {
			// Status 0 shows the claim button, whose GrowthTaskClaimClickListener gets this
			// holder, the task, the position and the row view.
			case 0:
				actionButton.setText("领取奖励");
				actionButton.setTextColor(0xFFffffff);
				actionButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
				listener = new GrowthTaskClaimClickListener(this, task, position, convertView);
				break;
			case 1:
				// A non-empty URL gives a button that opens it; otherwise the button shows the
				// pending label and gets no listener.
				if (!TextUtils.isEmpty(task.getUrl())) {
					actionButton.setText("去完成");
					actionButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);

					actionButton.setTextColor(0xFFffffff);
					listener = new OpenTaskUrlClickListener(this, task);
				} else {
					actionButton.setText("待完成");
					actionButton.setBackgroundColor(0xffffffff);
					actionButton.setTextColor(0xfff04545);
					actionButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_green);
				}
				// The id checks below override the URL result. Ids 16 and 17 override it only when
				// the bookshelf has a first book; the others always do.
				if (task.getId() == 16 || task.getId() == 17) {
					if (new BookShelfDao().findFirstBook() != null) {
						actionButton.setText("去完成");
						actionButton.setBackgroundResource(
								R.drawable.bookshelf_no_data_layout_book_city_selector_green);
						actionButton.setTextColor(0xFFffffff);
						listener = new ContinueReadClickListener(this);
					}

				} else if (task.getId() == 19) {
					actionButton.setText("去完成");
					actionButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
					actionButton.setTextColor(0xFFffffff);
					listener = new TaskActivityClickListener(this);
				} else if (task.getId() == 18) {
					actionButton.setText("去完成");
					actionButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
					actionButton.setTextColor(0xFFffffff);
					listener = new FeedbackClickListener(this);
				} else if (task.getId() == 21 || task.getId() == 5) {
					actionButton.setText("去完成");
					actionButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
					actionButton.setTextColor(0xFFffffff);
					listener = new UserProfileClickListener(this);
				} else if (task.getId() == 1) {
					actionButton.setText("去完成");
					actionButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
					actionButton.setTextColor(0xFFffffff);
					listener = new BoundPhoneClickListener(this);
				} else if (task.getId() == 50) {
					actionButton.setText("去完成");
					actionButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
					actionButton.setTextColor(0xFFffffff);
					listener = new TaskItemClickListener(this, task);
				}
				break;
			// Status 2 hides the button and shows the get icon in its place.
			case 2:
				actionButton.setText("");
				actionButton.setVisibility(View.GONE);
				getIcon.setVisibility(View.VISIBLE);
				break;
			}

			// Runs after the switch, so a claim in flight wins over every status: the button turns
			// INVISIBLE, keeping its space, and the progress bar shows.
			if (task.getProgress()) {
				actionButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			// A null listener removes any listener left from an earlier binding of this recycled
			// row.
			actionButton.setOnClickListener(listener);
		}
	}

	private class TaskDataObserver extends DataSetObserver {

		TaskDataObserver() {
		}

		@Override
		public void onChanged() {
			super.onChanged();
			// Tab 0's hint depends only on whether the first task is in status 0.
			updateTabHint(0, isFirstTaskClaimable());
			// Runs on every notifyDataSetChanged, including the one in TaskListCallback, which
			// then sets the empty view again itself.
			if (taskList.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false on an empty list instead of reading index 0.
	 */
	private boolean isFirstTaskClaimable() {
		return taskList.size() > 0 && taskList.get(0).getTaskStatus() == 0;
	}

	public int getDefaultType() {
		return 0;
	}

	public int getAlternateType() {
		return -1;
	}

	public boolean getNoType() {
		return false;
	}

	/**
	 * The row collapses first; the task leaves taskList only when the animation ends.
	 */
	public void removeTask(TaskData.Task task, View view) {

		collapseView(view, new RemoveAnimationListener(this, task, view));
	}

	private void collapseView(View view, Animation.AnimationListener listener) {
		// The row's current measured height is given to GrowthTaskCollapseAnimation.
		int i = view.getMeasuredHeight();
		Animation animation = new GrowthTaskCollapseAnimation(this, view, i);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		// 500 ms, the same as the delay before animating is cleared.
		animation.setDuration(500L);
		view.startAnimation(animation);
	}

	private long lastClickTime;

	/**
	 * Treats a click within 500 ms of the last accepted one as throttled, and only accepted clicks
	 * move lastClickTime. Example: a click at 1000 is accepted, one at 1300 is throttled, and one
	 * at 1600 is accepted because 600 is at least 500. Synchronized so two callers cannot both be
	 * accepted in one window.
	 */
	public synchronized boolean isClickThrottled() {
		long l = System.currentTimeMillis();
		if (l - lastClickTime < 500L) {
			return true;
		} else {
			lastClickTime = l;
			return false;
		}
	}

}
