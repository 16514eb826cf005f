/*
 * Builds the task-code parameter used to claim task rewards, from per-user completion records in
 * preferences. Each private builder returns a list of codes, each prefixed by a comma, for the
 * tasks it finds done. The public methods put "7" in front, so reading and sharing done today
 * might give "7,16,6". An empty builder result leaves just "7". The instance is a lazily created
 * singleton with no fields.
 */
package com.tallatix.android.common.util;

/**
 * 生成获取任务奖励的参数.
 */
public class TaskRewardCodes {
    private static TaskRewardCodes instance = null;

    private TaskRewardCodes() {
    }

    public static TaskRewardCodes getInstance() {
        if (instance == null) {
            instance = new TaskRewardCodes();
        }
        return instance;
    }

    public String getAllCodes() {
        // The group order is reading, then share, then weekly, and each group keeps its own fixed
        // order of codes.
        return "7" + getReadingTaskCodes() + getShareTaskCodes() + getWeeklyTaskCodes();
    }

    /**
     * 获取阅读相关任务的参数，以"7"开头、逗号分割.
     *
     * @return task codes.
     */
    public String getReadingCodes() {
        return "7" + getReadingTaskCodes();
    }

    /**
     * 获取分享及每日任务的参数，以"7"开头、逗号分割.
     *
     * @return task codes.
     */
    public String getShareCodes() {
        return "7" + getShareTaskCodes();
    }

    /**
     * 获取周榜相关任务的参数，以"7"开头、逗号分割.
     *
     * @return task codes.
     */
    public String getWeeklyCodes() {
        return "7" + getWeeklyTaskCodes();
    }

    /**
     * 获取阅读相关任务的参数，以逗号分割.
     *
     * @return
     */
    private String getReadingTaskCodes() {
        // Each check reads a per-user boolean flag that defaults to false; the keys are literal
        // strings and must match the ones written elsewhere, trailing spaces included.
        StringBuilder codes = new StringBuilder();
        if (PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("task_night_mode"), false)) {
            codes.append(",16");
        }
        if (PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("task_readsetting"), false)) {
            codes.append(",17");
        }
        if (PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("task_batch_download "), false)) {
            codes.append(",20");
        }
        if(PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("task_feed_back "), false)){
            codes.append(",18");
        }
        if(PreferenceUtils.getTaskBoolean(PreferenceUtils.appendUsername("task_new_read "), false)){
            codes.append(",50");
        }
        return codes.toString();
    }


    /**
     * 获取分享及每日任务的参数，以逗号分割.
     *
     * @return
     */
    private String getShareTaskCodes() {
        StringBuilder codes = new StringBuilder();
        String cuurentDate = ToolUtils.getCurrentDateCompact();
        String sharedDate1 = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("totalTimeDate"), "");
        int readTimesForADay = 0 ;
        // Today's reading total counts only if it was stored for today's compact date; a total
        // from an earlier day counts as 0.
        if(cuurentDate.equals(sharedDate1)){
            // The stored total is divided by 60, so 1800 becomes 30 and earns code 6, while 1799
            // becomes 29 and earns nothing.
            readTimesForADay = (int) (PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalForDate"), 0)/60);
        }
        if (readTimesForADay >= 30) {
            codes.append(",6");
        }
        boolean bShareAPP = false;
        try {
            // Daily tasks store the compact date when they were done; a code is added only when
            // that date equals today, and any read error leaves the task unclaimed.
            String sharedDate2 = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("shareFinish"), "");
            if(sharedDate2.equals(ToolUtils.getCurrentDateCompact())) {
                bShareAPP = true;
            }
        }catch (Exception e){
        }
        if (bShareAPP) {
            codes.append(",8");
        }

        boolean bOpenBookStore = false;
        try {
            String lastOpenBookStore = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("task_open_bookstore "), "");
            if(lastOpenBookStore.equals(ToolUtils.getCurrentDateCompact())) {
                bOpenBookStore = true;
            }
        }catch (Exception e){
        }
        if(bOpenBookStore){
            codes.append(",23");
        }
        boolean bOpenBookBar = false;
        try{
            String lastOpenBookBar = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername(PreferenceUtils.taskOpenBookBarKey), "");
            if(lastOpenBookBar.equals(ToolUtils.getCurrentDateCompact())){
                bOpenBookBar = true;
            }
        }catch (Exception e){
        }
        if(bOpenBookBar){
            codes.append(",27");
        }
        boolean bShareCb = false;
        try {
            String sharedDate3 = PreferenceUtils.getTaskString(PreferenceUtils.appendUsername("shareFinishBookBar"), "");
            if(sharedDate3.equals(ToolUtils.getCurrentDateCompact())) {
                bShareCb = true;
            }
        }catch (Exception e){
        }
        if(bShareCb){
            codes.append(",28");
        }
        return codes.toString();
    }

    /**
     * 获取周榜相关任务的参数，以逗号分割.
     *
     * @return
     */
    private String getWeeklyTaskCodes() {
        StringBuilder codes = new StringBuilder();
        long lastReadTime = PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalTimeWeekNew"), 0l);
        int readTimesForAWeek = 0 ;
        // The weekly total counts only when its stored timestamp falls in the current week; the
        // default 0 is assumed to fall outside it.
        if(ToolUtils.isSameWeekAsNow(lastReadTime)){
            readTimesForAWeek = (int) (PreferenceUtils.getTaskLong(PreferenceUtils.appendUsername("totalForWeek"), 0)/60);
        }
        // After division by 60 the total must reach 500, for example a stored 30000 gives 500 and
        // earns code 24, while 29999 gives 499 and earns nothing.
        if (readTimesForAWeek >= 500) {
            codes.append(",24");
        }
        return codes.toString();
    }
}
