/*
 * Shows the weekly task list, with a claim button for each task. loadTasks requests the list, and
 * WeeklyTaskCallback refills the shared tasks field that TaskAdapter reads. Each TaskViewHolder
 * draws the rewards and a button chosen by status (0 claimable, 1 in progress, 2 claimed). A
 * successful claim calls collapseTask, which animates the row away and moves the task to the end
 * of the list, while animating and isRapidClick gate further claim taps.
 */
package com.tallatix.android.view.account.task;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.TaskApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.TaskRewardCodes;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.TaskBean;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.view.customControls.ProgressButton;
import com.tallatix.fenshu.R;

import java.util.ArrayList;

/**
 * 每周任务
 */
public class WeeklyTaskFragment extends BaseTaskFragment {
    /**
     * This is the shared row list. showTasks installs a new empty one, WeeklyTaskCallback refills
     * it in place, and CollapseAnimationListener moves a claimed task to its end. The adapter
     * reads this field on every call.
     */
    ArrayList<TaskData.Task> tasks;
    TaskAdapter adapter;
    /**
     * The fail view also acts as the retry button, and WeeklyTaskCallback hides the loading view
     * when the request finishes.
     */
    View loadingView, loadFailView;

    /**
     * 上次的点击时间
     */
    private long lastClickTime;
    /**
     * 动画是否正在执行
     */
    boolean animating = false;


    /**
     * Returns 2, the same value loadTasks sends to fetchTaskList and WeeklyTaskCallback passes to
     * updateTabHint.
     */
    public int getTaskType() {
        return 2;
    }

    @Override
    public CharSequence getTitle() {
        return "每周任务";
    }

    @Override
    public View createView() {
        rootView = View.inflate(activity, R.layout.task_growth_listview, null);
        loadFailView = rootView.findViewById(R.id.td_loading_fail_ll);
        loadingView = rootView.findViewById(R.id.td_loading_ll);
        loadFailView.setOnClickListener(new RetryClickListener(this));
        return rootView;
    }

    @Override
    public void showTasks() {
        ListView listView = (ListView) rootView.findViewById(R.id.growth_listview);
        // A new empty list is set before tryLoad runs, so rows from an earlier call are dropped,
        // and the adapter is created only once.
        tasks = new ArrayList<>();
        prepared = true;
        tryLoad(false);
        if (adapter == null) {
            adapter = new TaskAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadTasks() {
        // Reset on every load, so a reload does not leave claim taps blocked by a flag still
        // waiting for its delayed reset.
        animating = false;
        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        TaskBean request = new TaskBean();
        String taskCodeWeeklyString = TaskRewardCodes.getInstance().getWeeklyCodes();
        request.setTaskId(taskCodeWeeklyString);
        // Sends the weekly task codes with type 2, and WeeklyTaskCallback then fills the list or
        // shows the fail view.
        new LoginPromptHelper().buildRequest(request).create(TaskApi.class).fetchTaskList(request.getTaskId(), 2).enqueue(new WeeklyTaskCallback(this));
    }

    public int getLayoutType() {
        return 0;
    }

    /**
     * A tap within 500 ms of the last accepted one is rejected without moving the timestamp, e.g.
     * a tap accepted at 1000 ms, a tap at 1300 ms rejected, a tap at 1600 ms accepted.
     */
    public synchronized boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Runs after a successful claim. The listener raises animating during the collapse and, when
     * it ends, moves the task to the end and refreshes the list.
     */
    public void collapseTask(TaskData.Task task, View itemView) {
        CollapseAnimationListener listener = new CollapseAnimationListener(this, task, itemView);
        collapseView(itemView, listener);
    }

    /**
     * 判断第一个任务是否处于可领取奖励状态
     */
    final boolean isFirstTaskPending() {
        // False on an empty list; otherwise true only when the first row's status is 0.
        return tasks.size() > 0 && tasks.get(0).getTaskStatus() == 0;
    }

    private void collapseView(final View v, Animation.AnimationListener listener) {
        // The last measured height is the start value for the shrink.
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new CollapseAnimation(this, v, initialHeight);
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        // Together with the 500 ms delayed reset after the end, this keeps claim taps blocked for
        // about one second in total.
        anim.setDuration(500);
        v.startAnimation(anim);
    }

    /**
     * 任务列表Adapter
     */
    public class TaskAdapter extends BaseAdapter {
        final WeeklyTaskFragment outer = WeeklyTaskFragment.this;

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New views get a holder stored in their tag. Recycled views keep their holder unless
            // it was flagged after a collapse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_weekly_task, null);
                TaskViewHolder holder = new TaskViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
                if (holder.needsRebind) {
                    // A flagged view was shrunk and set to GONE by CollapseAnimation, so a new row
                    // is inflated here instead of reusing it.
                    convertView = View.inflate(parent.getContext(), R.layout.item_weekly_task,
                            null);
                    TaskViewHolder newHolder = new TaskViewHolder(convertView);
                    convertView.setTag(newHolder);
                }

            }
            TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
            TaskData.Task task = tasks.get(position);
            // Null entries clear the click listener and skip bind, so the recycled view keeps what
            // it showed before.
            if (task == null) {
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new TaskOpenClickListener(this, task));
                // A status 1 task may be promoted to 0 here. The change is written to the shared
                // task object, so updateButton and isFirstTaskPending see it from then on.
                if (task.getTaskStatus() == 1) {
                    switch (task.getId()) {
                        case 7:
                            // Id 7 becomes claimable as soon as it is in progress, without any
                            // local check.
                            task.setTaskStatus(0);
                            break;
                        case 24:
                            //本周累计时长达到500的，直接转为可领取
                            long time = PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalTimeWeekNew"), 0);
                            int listenBookTime = 0;
                            if (ToolUtils.isSameWeekAsNow(time)) {
                                //不属于同一周时，本周时长按0计算
                                listenBookTime = (int) (PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalForWeek"), 0) / 60);
                            }
                            // Minutes are the stored weekly total divided by 60, e.g. 30000 gives
                            // 500 and promotes the task. A stored time from another week keeps the
                            // minutes at 0.
                            if (listenBookTime >= 500) {
                                task.setTaskStatus(0);
                            }
                            break;
                    }
                }

                holder.bind(task, position, convertView);
            }
            return convertView;
        }
    }

    /**
     * 任务Item的UI组建Holder
     */
    public class TaskViewHolder {
        final WeeklyTaskFragment outer = WeeklyTaskFragment.this;
        /**
         * Set by CollapseAnimationListener when this row's task is claimed; getView then stops
         * reusing this view.
         */
        public boolean needsRebind = false;
        ImageView icon, tadouIcon, growthIcon;
        TextView viceTitleView, nameView, goButton, tadouCount, growthCount;
        ProgressBar progressBar;
        private ProgressButton progressButton;
        View growthLine;

        ImageView extraIcon;
        TextView extraText;
        View extraView;

        public TaskViewHolder(View root) {
            icon = (ImageView) root.findViewById(R.id.iv_task_get);
            viceTitleView = (TextView) root.findViewById(R.id.tv_task_vicetitle);
            nameView = (TextView) root.findViewById(R.id.tv_task_name);
            goButton = (TextView) root.findViewById(R.id.bt_task_go);
            tadouIcon = (ImageView) root.findViewById(R.id.task_imageview_tadou);
            tadouCount = (TextView) root.findViewById(R.id.task_textview_tadou);
            growthIcon = (ImageView) root.findViewById(R.id.task_imageview_growth);
            growthCount = (TextView) root.findViewById(R.id.task_textview_growth);
            progressBar = (ProgressBar) root.findViewById(R.id.task_progress);
            growthLine = root.findViewById(R.id.task_line_growth);
            progressButton = (ProgressButton) root.findViewById(R.id.pbar_task);
        }

        /**
         * Shows each reward count and its icon only when the count is positive, switches both
         * icons to the claimed artwork at status 2, and shows the divider only when both rewards
         * are visible; updateButton then sets up the button.
         */
        public void bind(final TaskData.Task task, final int position, final View itemView) {
            nameView.setText(task.getTaskName());
            viceTitleView.setText(task.getViceTitle());

            if (task.getTadou() > 0) {
                tadouCount.setVisibility(View.VISIBLE);
                tadouCount.setText("x" + task.getTadou());
                tadouIcon.setVisibility(View.VISIBLE);
                if (task.getTaskStatus() == 2) {
                    tadouIcon.setImageResource(R.drawable.task_tadou);
                } else {
                    tadouIcon.setImageResource(R.drawable.task_tadou_get);
                }
            } else {
                tadouCount.setVisibility(View.GONE);
                tadouIcon.setVisibility(View.GONE);
            }

            if (task.getGrowth() > 0) {
                growthCount.setVisibility(View.VISIBLE);
                growthCount.setText("x" + task.getGrowth());
                growthIcon.setVisibility(View.VISIBLE);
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
                growthCount.setVisibility(View.GONE);
                growthIcon.setVisibility(View.GONE);
                growthLine.setVisibility(View.GONE);
            }
            updateButton(task, position, itemView);
        }

        private void setCountColor(boolean isDone) {
            int color = isDone ? 0xFF999999 : 0xFF976111;
            tadouCount.setTextColor(color);
            growthCount.setTextColor(color);
        }

        final void updateButton(final TaskData.Task task, final int position, final View itemView) {
            // Visibility is reset first because holders are recycled across rows. A status other
            // than 0, 1 or 2 keeps these defaults and gets no listener.
            goButton.setVisibility(View.VISIBLE);
            icon.setVisibility(View.GONE);
            progressButton.setVisibility(View.GONE);
            View.OnClickListener listener = null;
            switch (task.getTaskStatus()) {
                case 0:
                    goButton.setText("领取奖励");
                    setCountColor(false);
                    goButton.setTextColor(Color.WHITE);
                    goButton.setBackgroundResource(R.drawable.bookshelf_bottom_button_get_selector_red);
                    // Only status 0 gets a click listener. It keeps this holder, the task, the
                    // position and the row view for the claim and the later collapse.
                    listener = new TaskGetClickListener(this, task, position, itemView);
                    break;
                case 2:
                    setCountColor(true);
                    goButton.setText("");
                    goButton.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // In progress, the progress button replaces goButton, which is INVISIBLE and
                    // still takes up its space.
                    progressButton.setVisibility(View.VISIBLE);
                    goButton.setVisibility(View.INVISIBLE);
                    setCountColor(false);
                    goButton.setBackgroundResource(R.drawable.task_bg_button_shape);
                    // Id 25 reads the integer before the last slash of the server progress text
                    // and scales it against 500, e.g. 250/500 gives 250 * 100 / 500 = 50. The text
                    // must have an integer before a slash, and null gives 0.
                    if(task.getId() == 25){
                        String process = task.getFinishProgress();
                        progressButton.setProgressText("进度" + task.getFinishProgress());
                        int finishProgress = 0;
                        if (process != null) {
                            finishProgress = Integer.parseInt(process.substring(0, process.lastIndexOf("/")));
                            progressButton.setProgressValue(finishProgress * 100 / 500);
                        } else {
                            progressButton.setProgressValue(0);
                        }
                        break;
                    }
                    // Id 26 uses the same parsing against 1000, e.g. 300/1000 gives 30.
                    if(task.getId() == 26){
                        String process = task.getFinishProgress();
                        progressButton.setProgressText("进度" + task.getFinishProgress());
                        int finishProgress = 0;
                        if (process != null) {
                            finishProgress = Integer.parseInt(process.substring(0, process.lastIndexOf("/")));
                            progressButton.setProgressValue(finishProgress * 100 / 1000);
                        } else {
                            progressButton.setProgressValue(0);
                        }
                        break;
                    }
                    // Id 24 builds its progress from locally stored time by the same rule as
                    // getView, e.g. 125 minutes shows 125/500 at value 25, so the bar reaches 100
                    // when the row turns claimable.
                    if (task.getId() == 24) {
                        long time = PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalTimeWeekNew"), 0);
                        int listenBookTime = 0;
                        if (ToolUtils.isSameWeekAsNow(time)) {
                            //不属于同一周时，本周时长按0计算
                            listenBookTime = (int) (PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalForWeek"), 0) / 60);
                        }
                        progressButton.setProgressText("进度" + listenBookTime + "/500");
                        progressButton.setProgressValue(listenBookTime * 100 / 500);
                    }
                    break;
            }
            // A claim in flight keeps the spinner up when the row is rebound, because the flag is
            // stored on the task and not on the holder.
            if (task.getProgress()) {
                goButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            // Set even when null, which removes a listener a previous task left on a recycled
            // button.
            goButton.setOnClickListener(listener);

        }
    }

    public int getDefaultTabIndex() {
        return -1;
    }


}
