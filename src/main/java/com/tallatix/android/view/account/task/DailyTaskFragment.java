/*
 * Shows the daily task list as one tab of the task screen. showTasks resets the list and triggers
 * a load, and loadTasks requests the tasks so that TaskLoadCallback can fill the shared tasks list
 * and refresh TaskAdapter. TaskViewHolder binds each row and gives its button a listener chosen by
 * the task's status. A successful claim collapses the row through animateRemoveItem, and
 * TaskRemoveAnimListener then rearranges the list. The loading flag and the click throttle, both
 * held here, gate new claims.
 */
package com.tallatix.android.view.account.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.fenshu.R;

import java.util.ArrayList;

public class DailyTaskFragment extends BaseTaskFragment {

    /**
     * Shared with TaskAdapter, TaskLoadCallback and TaskRemoveAnimListener; showTasks replaces it
     * with a new empty list, so it is null before the first call.
     */
    ArrayList<TaskData.Task> tasks;
    TaskAdapter adapter;
    /**
     * Turned on by TaskRemoveAnimListener when a row collapse starts; while true,
     * ClaimTaskClickListener drops taps. loadTasks sets it back to false.
     */
    boolean loading = false;
    View failLayout;
    View loadingLayout;
    /**
     * Time in milliseconds of the last tap accepted by isClickThrottled; it starts at zero, so the
     * first tap always passes.
     */
    private long lastClickTime;

    @Override
    public CharSequence getTitle() {
        return "每日任务";
    }

    @Override
    public View createView() {
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);

        failLayout = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingLayout = rootView.findViewById(R.id.td_loading_ll);

        // Tapping the failure panel hands the retry to DailyTaskRetryClickListener.
        failLayout.setOnClickListener(new DailyTaskRetryClickListener(this));

        return rootView;
    }

    @Override
    public void showTasks() {
        ListView listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // Each call starts from an empty list, and rows appear only once TaskLoadCallback fills
        // it.
        tasks = new ArrayList<>();
        prepared = true;

        tryLoad(false);
        // The adapter is created once and reads the fragment's tasks field on every call, so later
        // calls only need a change notice.
        if (adapter == null) {
            adapter = new TaskAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadTasks() {
        // Clears the claim gate as a fresh load starts and shows the loading panel in place of the
        // failure one; TaskLoadCallback.over hides the loading panel again.
        loading = false;
        failLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        TaskBean params = new TaskBean();
        // The request's task id field is filled with the codes returned by
        // TaskRewardCodes.getShareCodes.
        params.setTaskId(TaskRewardCodes.getInstance().getShareCodes());
        new LoginPromptHelper().buildRequest(params).create(TaskApi.class)
                .fetchTaskList(params.getTaskId(), 0)
                .enqueue(new TaskLoadCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a plain string event on the default EventBus each time the fragment is created.
        org.greenrobot.eventbus.EventBus.getDefault().post("event_hide_task_new_icon");
    }

    public int getDefaultType() {
        return 0;
    }

    public int getAlternateType() {
        return 1;
    }

    public int getNoType() {
        return -1;
    }

    /**
     * Adapter over the fragment's tasks list that uses positions as item ids; getView may change a
     * task's status before binding it.
     */
    public class TaskAdapter extends BaseAdapter {

        final DailyTaskFragment fragment = DailyTaskFragment.this;

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int i) {
            return tasks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(viewGroup.getContext(), R.layout.item_child_task, null);
                convertView.setTag(new TaskViewHolder(convertView));
            } else {
                TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
                // A row whose holder was flagged after a remove animation is not reused, and a
                // fresh one is inflated in its place.
                if (holder.needsReinflate) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_child_task, null);
                    convertView.setTag(new TaskViewHolder(convertView));
                }
            }
            TaskViewHolder viewHolder = (TaskViewHolder) convertView.getTag();

            TaskData.Task task = tasks.get(i);
            // A null entry gets a row that is not bound and has no click listener.
            if (task == null) {
                convertView.setOnClickListener(null);
                return convertView;
            }

            // A tap on the whole row opens the task description, while updateButton gives the
            // button its own listener.
            convertView.setOnClickListener(new DailyTaskDescClickListener(this, task));

            // Only status 1 tasks are checked against progress stored on the device; a match sets
            // status 0, so the row offers the claim button.
            if (task.getTaskStatus() == 1) {
                boolean isToday = false;
                // Ids 8, 23, 27 and 28 compare a date stored under a per-user key with today's
                // compact date. Case 23 has no break, so it also checks the keys for 27 and 28,
                // and 27 checks 28's key; any match sets status 0.
                switch (task.getId()) {
                    case 8:
                        isToday = false;

                        // Any exception while reading the date or the preference leaves isToday
                        // false, so the task stays at status 1.
                        try {
                            String date = ToolUtils.getCurrentDateCompact();
                            String cacheDate = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("shareFinish"), "");
                            if (cacheDate.equals(date))
                                isToday = true;

                        } catch (Exception e) {
                        }
                        if (isToday) {
                            task.setTaskStatus(0);
                        }
                        break;
                    case 23:
                        isToday = false;

                        try {
                            String date = ToolUtils.getCurrentDateCompact();
                            String cacheDate = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("task_open_bookstore "), "");
                            if (cacheDate.equals(date))
                                isToday = true;

                        } catch (Exception e) {
                        }
                        if (isToday) {
                            task.setTaskStatus(0);
                        }
                        // falls through
                    case 27:
                        isToday = false;

                        try {
                            String date = ToolUtils.getCurrentDateCompact();
                            String cacheDate = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername(PreferenceUtils.taskOpenBookBarKey), "");
                            if (cacheDate.equals(date))
                                isToday = true;

                        } catch (Exception e) {
                        }
                        if (isToday) {
                            task.setTaskStatus(0);
                        }
                        // falls through
                    case 28:
                        isToday = false;

                        try {
                            String date = ToolUtils.getCurrentDateCompact();
                            String cacheDate = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("shareFinishBookBar"), "");
                            if (cacheDate.equals(date))
                                isToday = true;

                        } catch (Exception e) {
                        }
                        if (isToday) {
                            task.setTaskStatus(0);
                        }
                        break;
                    case 1800:
                        // The total stored for today is divided by 60 and compared with 30: a
                        // stored 1800 gives 30 and makes the task claimable, while 1799 gives 29
                        // and does not. The total counts only when the stored date equals today.
                        int seconds = 0;
                        if (ToolUtils.getCurrentDateCompact().equals(
                                PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("totalTimeDate"), ""))) {
                            seconds = (int) (PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalForDate"), 0l) / 60);
                        }
                        if (seconds >= 30) {
                            task.setTaskStatus(0);
                        }
                        break;
                    // Task 7 is always shown as claimable when it arrives with status 1.
                    case 7:
                        task.setTaskStatus(0);
                        break;
                }
            }

            // Binding uses the status after any change above and passes the row view, so a claim
            // can animate it.
            viewHolder.bindTask(task, i, convertView);

            return convertView;
        }

    }

    /**
     * Holds one row's views, looked up once per inflated row and kept as the view's tag;
     * needsReinflate marks a row that must not be recycled.
     */
    public class TaskViewHolder {

        final DailyTaskFragment fragment = DailyTaskFragment.this;

        TextView nameText, viceTitleText;
        TextView tadouText, taquanText, growthTextView;
        ImageView taskIcon, tadouIcon, taquanIcon, growthIconView;
        Button goButton;

        ProgressBar progressBar;

        View taquanLineView, growthLine;

        // never assigned
        ImageView extraIcon;
        TextView extraText;
        View extraLine;

        public boolean needsReinflate = false;

        public TaskViewHolder(View convertView) {
            taskIcon = (ImageView) convertView.findViewById(R.id.iv_task_get);
            viceTitleText = (TextView) convertView.findViewById(R.id.tv_task_vicetitle);
            nameText = (TextView) convertView.findViewById(R.id.tv_task_name);
            goButton = (Button) convertView.findViewById(R.id.bt_task_go);

            tadouIcon = (ImageView) convertView.findViewById(R.id.task_imageview_tadou);
            tadouText = (TextView) convertView.findViewById(R.id.task_textview_tadou);
            taquanIcon = (ImageView) convertView.findViewById(R.id.task_imageview_taquan);
            taquanText = (TextView) convertView.findViewById(R.id.task_textview_taquan);
            growthIconView = (ImageView) convertView.findViewById(R.id.task_imageview_growth);
            growthTextView = (TextView) convertView.findViewById(R.id.task_textview_growth);

            progressBar = (ProgressBar) convertView.findViewById(R.id.task_progress);

            growthLine = convertView.findViewById(R.id.task_line_growth);
            taquanLineView = convertView.findViewById(R.id.task_line_taquan);
        }

        /**
         * A reward amount (tadou, taquan, growth) is shown only when it is above zero, with the
         * plain icon at status 2 and the get icon otherwise.
         */
        public void bindTask(TaskData.Task task, int position, View itemView) {

            nameText.setText(task.getTaskName());
            viceTitleText.setText(task.getViceTitle());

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

            // Taquan is shown only for month-card tasks.
            if (task.isMonthCardTask() && task.getTaquan() > 0) {
                taquanText.setVisibility(View.VISIBLE);
                taquanText.setText("x" + task.getTaquan());
                taquanIcon.setVisibility(View.VISIBLE);

                if (task.getTaskStatus() == 2) {
                    taquanIcon.setImageResource(R.drawable.task_taquan);
                } else {
                    taquanIcon.setImageResource(R.drawable.task_taquan_get);
                }

                // The divider shows only when a tadou amount sits beside it; growth below follows
                // the same rule.
                if (task.getTadou() > 0) {
                    taquanLineView.setVisibility(View.VISIBLE);
                } else {
                    taquanLineView.setVisibility(View.GONE);
                }

            } else {
                taquanText.setVisibility(View.GONE);
                taquanIcon.setVisibility(View.GONE);
                taquanLineView.setVisibility(View.GONE);
            }

            if (task.getGrowth() > 0) {
                growthTextView.setVisibility(View.VISIBLE);
                growthTextView.setText("x" + task.getGrowth());
                growthIconView.setVisibility(View.VISIBLE);

                if (task.getTadou() > 0) {
                    growthLine.setVisibility(View.VISIBLE);
                } else {
                    growthLine.setVisibility(View.GONE);
                }

                if (task.getTaskStatus() == 2) {
                    growthIconView.setImageResource(R.drawable.task_growth);
                } else {
                    growthIconView.setImageResource(R.drawable.task_growth_get);
                }
            } else {
                growthTextView.setVisibility(View.GONE);
                growthIconView.setVisibility(View.GONE);
                growthLine.setVisibility(View.GONE);
            }

            // Text and icons are set first, and then the button's state and listener.
            updateButton(task, position, itemView);
        }

        /**
         * Colours only the tadou and growth amounts, so the taquan text keeps its layout colour.
         */
        private void applyTextColor(boolean done) {
            int color = done ? 0xff999999 : 0xff976111;
            tadouText.setTextColor(color);
            growthTextView.setTextColor(color);
        }

        /**
         * Starts from a visible button, a hidden done icon and no listener, and each status
         * changes these; a status outside 0 to 2 leaves a visible button with no listener.
         */
        final void updateButton(TaskData.Task task, int position, View itemView) {
            View.OnClickListener action = null;
            goButton.setVisibility(View.VISIBLE);
            taskIcon.setVisibility(View.GONE);

            // Status 0 gets the claim button, 1 a go or pending button, and 2 the done icon.
            switch (task.getTaskStatus()) {
                case 0:
                    goButton.setText("领取奖励");
                    // -1 is the ARGB int for opaque white.
                    goButton.setTextColor(-1);
                    applyTextColor(false);
                    goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
                    action = new ClaimTaskClickListener(this, task, position, itemView);
                    break;
                case 1:
                    applyTextColor(false);

                    // With a URL the button opens it; without one the button shows a label and
                    // gets no listener.
                    if (!TextUtils.isEmpty(task.getUrl())) {
                        goButton.setText("去完成");

                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(-1);
                        action = new OpenUrlClickListener(this, task);
                    } else {
                        goButton.setText("待完成");
                        goButton.setBackgroundColor(-1);
                        goButton.setTextColor(0xFFF04545);
                        goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_green);
                    }

                    // Ids 6 and 15 override the status 1 button: id 6 only when the bookshelf has
                    // a first book, id 15 always.
                    if (task.getId() == 6) {
                        BookInfo first = new BookShelfDao().findFirstBook();
                        if (first != null) {
                            goButton.setText("去完成");

                            goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                            goButton.setTextColor(-1);
                            action = new DailyTaskContinueReadClickListener(this);
                        }
                    } else if (task.getId() == 15) {
                        goButton.setText("去完成");

                        goButton.setBackgroundResource(R.drawable.bookshelf_no_data_layout_book_city_selector_green);
                        goButton.setTextColor(-1);
                        action = new CheckInClickListener(this);
                    }
                    break;
                case 2:
                    applyTextColor(true);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    taskIcon.setVisibility(View.VISIBLE);
                    break;
            }

            // A claim in flight keeps the spinner in place of the button even after the row is
            // rebound.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // Passing null clears any listener left over from an earlier bind of this recycled
            // row.
            goButton.setOnClickListener(action);
        }
    }

    /**
     * skipAdd, which TaskClaimCallback passes as isMonthCardTask, decides whether the task is
     * appended back to the list when the collapse ends.
     */
    public void animateRemoveItem(TaskData.Task task, View itemView, boolean skipAdd) {
        collapseView(itemView, new TaskRemoveAnimListener(this, task, itemView, skipAdd));
    }

    /**
     * Passed to updateTabHint as whether the top row can be claimed. It is false for an empty list.
     */
    final boolean isFirstTaskReady() {
        return tasks.size() > 0 && tasks.get(0).getTaskStatus() == 0;
    }

    private void collapseView(View itemView, Animation.AnimationListener listener) {
        // The animation starts from the row's last measured height.
        int initialHeight = itemView.getMeasuredHeight();
        Animation a = new DailyTaskCollapseAnimation(this, itemView, initialHeight);
        if (listener != null) a.setAnimationListener(listener);
        a.setDuration(500);
        itemView.startAnimation(a);
    }

    /**
     * Accepts at most one tap per 500 ms. If a tap was accepted at 1000, a tap at 1300 returns
     * true and leaves the mark unchanged. A tap at 1600 then returns false and records 1600.
     * synchronized guards lastClickTime.
     */
    public synchronized boolean isClickThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return true;
        lastClickTime = now;
        return false;
    }
}
