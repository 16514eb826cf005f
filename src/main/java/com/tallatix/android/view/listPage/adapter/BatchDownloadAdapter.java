/*
 * Backs an expandable list for batch chapter download, where each group is a list of chapters
 * labelled as a block of 20 and each row has a checkbox. Selection and download progress live in
 * two maps, one per child and one per group. The constructor seeds them from the downloaded
 * chapter set and the files on disk, and setDownloadState, selectAllUncached and deselectAll
 * change them later. postSelectionChanged sends the checked chapters to the handler as message
 * 1001, and sendCheckedStateMessage sends message 1004, which says whether every group has left
 * the none state.
 */
package com.tallatix.android.view.listPage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BatchDownloadAdapter extends BaseExpandableListAdapter {

    /**
     * Chapters per group, indexed by group and then by child position; the group label in
     * getGroupView assumes blocks of 20.
     */
    List<List<BatchDownloadListResultInfo>> groups;
    /**
     * Maps a group index to one of the STATE_ values; initStates writes an entry for every group
     * index starting at 0.
     */
    Map<Integer, Integer> groupStates = new HashMap<Integer, Integer>();
    /**
     * Child state keyed by group + "_" + child, such as "2_5" for the sixth chapter of the third
     * group; initStates gives every child an entry, and the unboxing lookups elsewhere depend on
     * that.
     */
    Map<String, Integer> childStates = new HashMap<String, Integer>();

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;

    private String bookId;

    /**
     * Starts from the constructor argument, grows by the size of each set passed to
     * setDownloadState with the caching state, and drops by one for each chapter that leaves
     * caching; hasCheckedItems reads it, while postSelectionChanged counts into a local of the
     * same name and leaves this field unchanged.
     */
    private int checkedCount = 0;

    private long timestamp = 0L;
    /**
     * States held in both maps and also written to chapters as their download status; the
     * chapter's getStatus, shown in getChildView, is a separate value where -1 shows a price.
     */
    public static final int STATE_CHECKED = 1;
    private static final int STATE_NONE = 0;
    private static final int STATE_CACHED = 2;
    private static final int STATE_CACHING = 3;
    private final int colorBlack = Color.parseColor("#222222");
    private final int colorDisabled = Color.parseColor("#b2b2b2");
    private final int colorGray = Color.parseColor("#666666");
    private static final String TAG = "BATDOWNLOADMGR";
    /**
     * Chapters found checked by the latest postSelectionChanged; the same list object is cleared
     * and refilled on each call and is sent as the obj of message 1001.
     */
    private List<BatchDownloadListResultInfo> selectedInfos;

    private class ChildViewHolder {
        private TextView nameText;
        private TextView stateText;
        private CheckBox checkBox;

    }

    private class GroupViewHolder {
        private CheckBox checkBox;
        private TextView statusText;
        private ImageView arrowImage;

    }

    public BatchDownloadAdapter(Context context,
            List<List<BatchDownloadListResultInfo>> groups,
            Set<Integer> downloadedChapter, Handler handler, String bookId,
            int checkedCount) {
        super();
        this.context = context;
        this.groups = groups;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);
        this.bookId = bookId;

        this.checkedCount = checkedCount;

        // Runs last because it reads groups and bookId and ends by posting a selection message
        // through handler.
        initStates(downloadedChapter);
    }

    /**
     * Sets each priced (-1) chapter whose id is in the set to 1 and removes that id from the
     * caller's set, so a second chapter with the same id stays priced; leftover ids, including
     * ones whose chapter was not -1, are only logged.
     */
    public void markPurchasedByIds(Set<String> purchasedChapterIds) {
        for (int i = 0; i < this.groups.size(); i++) {
            List<BatchDownloadListResultInfo> chapters = this.groups.get(i);
            for (int j = 0; j < chapters.size(); j++) {
                BatchDownloadListResultInfo chapter = chapters.get(j);
                String chapterId = chapter.getChapterId();
                if (purchasedChapterIds.contains(chapterId)
                        && (chapter.getStatus() == -1)) {
                    chapter.setStatus(1);
                    purchasedChapterIds.remove(chapterId);
                }
            }
        }
        if (purchasedChapterIds.size() != 0) {
            Log.e("tadu", "Wrong chapterId");
        }
    }

    public void markAllPurchased() {
        for (int i = 0; i < this.groups.size(); i++) {
            List<BatchDownloadListResultInfo> chapters = this.groups.get(i);
            for (int j = 0; j < chapters.size(); j++) {
                BatchDownloadListResultInfo chapter = chapters.get(j);
                if (chapter.getStatus() == -1) {
                    chapter.setStatus(1);
                }
            }
        }
    }

    /** Marks the selected chapters that were unpaid as bought. */
    public void markSelectedPurchased() {
        // Works on the list from the last postSelectionChanged; these are the same objects as in
        // groups, so the change appears on the next redraw.
        if (selectedInfos == null) return;
        for (BatchDownloadListResultInfo chapter : selectedInfos) {
            if (chapter.getStatus() == -1) {
                chapter.setStatus(1);
            }
        }
    }

    public boolean hasCheckedItems() {
        return checkedCount > 0;
    }

    /**
     * True when some group is still none or checked; an empty map, or one where every group is
     * cached or caching, gives false.
     */
    public boolean hasPendingGroups() {
        for (Integer integer : groupStates.values()) {
            if ((integer != STATE_CACHED) && (integer != STATE_CACHING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置chapter的下载状态
     */
    public void setDownloadState(Set<Integer> chapterNums, int downloadState) {
        // The count is taken before the loop because matched numbers are removed from the caller's
        // set as the loop finds them.
        if (downloadState == STATE_CACHING) {
            this.checkedCount += chapterNums.size();
        }

        /**
         * 遍历组
         */
        for (int i = 0; (i < this.groups.size()) && (chapterNums.size() > 0); i++) {
            List<BatchDownloadListResultInfo> chapters = this.groups.get(i);
            int updated = 0;
            int countOfStateCaching = 0;
            /**
             * 遍历组里的子项
             */
            for (int j = 0; (j < chapters.size()); j++) {
                // A matching child takes the new state and is counted. Any other child is counted
                // only when its state already covers the target: an equal state, a cached child
                // when the target is caching, or a cached or caching child when the target is
                // checked or none. Example: when marking chapters cached, a sibling that is still
                // caching is not counted.
                String position = i + "_" + j;
                BatchDownloadListResultInfo chapter = chapters.get(j);
                Integer chapterNum = chapter.getChapterNum();
                // Read before the put below so the old state can be compared when a chapter leaves
                // caching.
                int currentState = childStates.get(position);
                if (chapterNums.contains(chapterNum)) {
                    chapter.setDownloadStatus(downloadState);
                    childStates.put(position, downloadState);
                    countOfStateCaching++;
                    updated = 1;
                    // Removing the number means a chapter number that appears twice is updated
                    // only at its first position.
                    chapterNums.remove(chapterNum);
                    if ((currentState == STATE_CACHING)
                            && (downloadState != currentState)) {
                        this.checkedCount--;
                        updated = 1;
                        continue;
                    }

                } else if (currentState == downloadState) {
                    countOfStateCaching++;

                } else if (STATE_CACHING == downloadState) {
                    if (currentState == STATE_CACHED) {
                        countOfStateCaching++;

                    }
                } else if (STATE_CHECKED == downloadState) {
                    if (currentState == STATE_CACHED) {
                        countOfStateCaching++;

                    } else if (currentState == STATE_CACHING) {
                        countOfStateCaching++;

                    }
                } else if (downloadState == STATE_NONE) {
                    if (currentState == STATE_CACHED) {
                        countOfStateCaching++;

                    } else if (currentState == STATE_CACHING) {
                        countOfStateCaching++;

                    }
                }
            }

            // Only groups that had a match change: if every child is counted, the group takes the
            // new state outright, and a partial count goes through updateGroupState. Example: 5
            // chapters newly cached plus 15 already cached in a group of 20 gives 20, so the group
            // becomes cached.
            if (updated != 0) {
                if (countOfStateCaching == chapters.size()) {
                    groupStates.put(i, downloadState);

                } else if (countOfStateCaching > 0) {
                    updateGroupState(i, downloadState);

                }
            }

        }

        // Numbers that matched no chapter stay in the caller's set and are only logged.
        if (chapterNums.size() != 0) {
            Log.e("TADU", "Wrong chapterId:" + "\t" + chapterNums);
        }
    }

    /**
     * Allows these partial changes: checked to none, cached to none or caching, and caching to
     * none; any other pair leaves the group unchanged. The switch unboxes the stored value, so the
     * group needs an entry.
     */
    private void updateGroupState(int groupPosition, int state) {
        switch (groupStates.get(groupPosition)) {
            case STATE_CHECKED:
                if (state == 0) {
                    groupStates.put(groupPosition, state);

                }

                break;
            case STATE_CACHED:
                if (state == 0) {
                    groupStates.put(groupPosition, state);

                } else if (state == 3) {
                    groupStates.put(groupPosition, state);

                }

                break;
            case STATE_CACHING:
                if (state == 0) {
                    groupStates.put(groupPosition, state);

                    break;
                }
            default:
                break;
        }
    }

    /**
     * 初始化组里的子项 状态
     */
    private void initStates(Set<Integer> chapterNums) {
        // Each child first gets a default none entry. A chapter with status 2 is cached; otherwise
        // a number in the downloaded set is cached if its page is on disk for bookId and caching
        // if not, and other children keep their state and count only if checked.
        try {
            /**
             * 遍历组
             */
            for (int i = 0; i < this.groups.size(); i++) {
                List<BatchDownloadListResultInfo> chapters = groups.get(i);
                int countOfStateChecked = 0;
                int countOfStateCached = 0;
                int countOfStateCaching = 0;
                /**
                 * 遍历组项
                 */
                for (int j = 0; j < chapters.size(); j++) {
                    String positionKey = i + "_" + j;
                    if (childStates.get(positionKey) == null) {
                        childStates.put(positionKey, STATE_NONE);
                    }
                    BatchDownloadListResultInfo chapterInfo = chapters.get(j);
                    try {
                        if (chapterInfo.getStatus() == STATE_CACHED) {
                            childStates.put(positionKey, STATE_CACHED);
                            countOfStateCached++;

                            continue;
                        }
                        if (chapterNums.contains(chapterInfo.getChapterNum())) {
                            if (CacheFileUtil
                                    .isPageCached(
                                            this.bookId,
                                            chapterInfo
                                                    .getChapterNum()
                                                    .intValue())) {

                                childStates.put(positionKey, STATE_CACHED);
                                countOfStateCached++;
                                chapterInfo.setDownloadStatus(STATE_CACHED);

                            } else {
                                childStates.put(positionKey, STATE_CACHING);
                                countOfStateCaching++;
                                chapterInfo.setDownloadStatus(STATE_CACHING);

                            }

                        } else if (childStates.get(positionKey) == STATE_CHECKED) {
                            countOfStateChecked++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // a caching group also counts its cached children, a checked group its caching ones
                if (countOfStateCaching > 0) {
                    countOfStateCaching += countOfStateCached;
                    countOfStateCached = 0;
                }
                // 找出组状态的行为
                if (countOfStateChecked > 0) {
                    countOfStateChecked += countOfStateCaching;

                }
                // Example: 12 cached and 8 caching children fold into 20 caching, so the group is
                // caching; 19 cached plus one none child leave every count below 20, so the group
                // is none.
                if (countOfStateCached == chapters.size()) {
                    groupStates.put(i, STATE_CACHED);

                } else if (countOfStateCaching == chapters.size()) {
                    groupStates.put(i, STATE_CACHING);

                } else if (countOfStateChecked == chapters.size()) {
                    groupStates.put(i, STATE_CHECKED);

                }

                else {
                    groupStates.put(i, STATE_NONE);

                }
            }
            // Reached only if the loop finishes; a null or index error outside the per-child catch
            // skips this post.
            postSelectionChanged();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, so a stable child id is only unique together with its
        // group position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Both drawables are loaded with bounds on every call, because setCompoundDrawables draws
        // only within bounds already set.
        Drawable disableDrawable = loadDrawable(R.drawable.batchdownload_checkbox_disable);
        Drawable selectorDrawable = loadDrawable(R.drawable.batchdownload_checkbox_selector);
        List<BatchDownloadListResultInfo> chapters = groups.get(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.batchdownload_group_adapter, null);
            holder = new GroupViewHolder();
            holder.checkBox = ((CheckBox) convertView
                    .findViewById(R.id.cb_batchdown_group));
            holder.arrowImage = ((ImageView) convertView
                    .findViewById(R.id.iv_batchdown_group));
            holder.statusText = ((TextView) convertView
                    .findViewById(R.id.tv_status));
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        if (isExpanded) {
            holder.arrowImage
                    .setBackgroundResource(R.drawable.batchdownload_arrows_up);

        } else {
            holder.arrowImage
                    .setBackgroundResource(R.drawable.batchdownload_arrows_down);
        }

        // The old listener is removed before setChecked so that a recycled row does not fire it
        // for a previous group; a new one is attached at the end.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A click on the group checkbox posts the selection again through postSelectionChanged.
        holder.checkBox.setOnClickListener(new RefreshClickListener(this));
        // A checked group shows an enabled, ticked box; caching and cached groups are disabled and
        // show their label; any other state gives an enabled, unticked box.
        if (groupStates.get(groupPosition).equals(STATE_CHECKED)) {
            holder.checkBox.setCompoundDrawables(selectorDrawable, null, null,
                    null);
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(true);
            holder.statusText.setText("");
            holder.statusText.setTextColor(colorBlack);
            holder.checkBox.setTextColor(colorBlack);

        } else if (groupStates.get(groupPosition).equals(STATE_CACHING)) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setChecked(false);
            holder.checkBox.setCompoundDrawables(disableDrawable, null, null,
                    null);
            holder.statusText
                    .setText(R.string.batch_download_adapter_caching_label);
            holder.statusText.setTextColor(colorDisabled);
            holder.checkBox.setTextColor(colorDisabled);

        } else if (groupStates.get(groupPosition).equals(STATE_CACHED)) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setCompoundDrawables(disableDrawable, null, null,
                    null);
            holder.checkBox.setChecked(false);
            holder.statusText
                    .setText(R.string.batch_download_adapter_cached_label);
            holder.statusText.setTextColor(colorDisabled);
            holder.checkBox.setTextColor(colorDisabled);

        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setCompoundDrawables(selectorDrawable, null, null,
                    null);
            holder.statusText.setText("");
            holder.statusText.setTextColor(colorBlack);
            holder.checkBox.setTextColor(colorBlack);
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setFocusable(false);
        // Example: group 0 with 20 chapters reads 1 to 20, and group 2 with 7 chapters reads 41 to
        // 47, where the end is the group size plus 40.
        if (groups.get(groupPosition) != null) {
            if (groups.get(groupPosition).size() >= 20) {
                holder.checkBox.setText("第" + (groupPosition * 20 + 1) + "-"
                        + (groupPosition + 1) * 20 + "章");
            } else {
                holder.checkBox.setText("第" + (groupPosition * 20 + 1) + "-"
                        + (groups.get(groupPosition).size() + groupPosition * 20) + "章");
            }
        }

        holder.checkBox
                .setOnCheckedChangeListener(new GroupCheckListener(this,
                        groupPosition, groupPosition, chapters));
        return convertView;
    }

    /**
     * Sends 1004 with true unless some group is in the none state; checked, cached and caching
     * groups all leave it true. It looks up indices 0 to size minus one, which match the keys
     * initStates writes.
     */
    final void sendCheckedStateMessage() {
        boolean allCheckedState = true;
        for (int i = 0; i < groupStates.size(); i++) {
            if (groupStates.get(i) == STATE_NONE) {
                allCheckedState = false;
                break;
            }
        }
        Message msg = new Message();
        msg.what = 1004;
        msg.obj = allCheckedState;
        handler.sendMessage(msg);
    }

    public void postSelectionChanged() {
        if (null == this.selectedInfos) {
            this.selectedInfos = new ArrayList<BatchDownloadListResultInfo>();
        }
        // Clearing the shared list also empties the obj of any earlier 1001 message that is still
        // held.
        selectedInfos.clear();
        boolean allCheckedState = true;
        int checkedCount = 0;
        // HashMap order is unspecified, so selected chapters do not come out in group or chapter
        // order.
        Iterator<Entry<String, Integer>> it = childStates.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Integer> entry = it.next();
            if (entry.getValue() == STATE_CHECKED) {
                try {

                    String positionKey = entry.getKey();
                    String position[] = positionKey.split("_");
                    BatchDownloadListResultInfo chapterInfo = this.groups
                            .get(Integer.parseInt(position[0])).get(
                                    Integer.parseInt(position[1]));
                    this.selectedInfos.add(chapterInfo);
                    // A selected priced chapter, or a key that fails to parse or look up, clears
                    // the flag; the entry is still counted.
                    if (chapterInfo.getStatus() == -1) {
                        allCheckedState = false;
                    }
                } catch (Exception e) {
                    allCheckedState = false;
                }
                checkedCount++;

            }
        }
        ToolUtils.logWithDefaultTag("checkedCount = " + checkedCount);
        Message msg = Message.obtain();
        msg.obj = this.selectedInfos;
        msg.arg1 = checkedCount;
        // arg2 is 1 when no selected chapter is priced, which includes an empty selection, and -1
        // otherwise.
        if (allCheckedState) {
            msg.arg2 = 1;

        } else {
            msg.arg2 = -1;
        }
        msg.what = 1001;
        handler.sendMessage(msg);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        BatchDownloadListResultInfo chapterInfo = groups.get(groupPosition).get(
                childPosition);
        final String position = groupPosition + "_" + childPosition;
        Drawable disableDrawable = loadDrawable(R.drawable.batchdownload_checkbox_disable);
        Drawable selectorDrawable = loadDrawable(R.drawable.batchdownload_checkbox_selector);

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.batchdownload_child_adapter, null);
            holder = new ChildViewHolder();
            holder.checkBox = ((CheckBox) convertView
                    .findViewById(R.id.cb_batchdownload_child));
            holder.stateText = ((TextView) convertView
                    .findViewById(R.id.tv_batchdownload_child_state));
            holder.nameText = ((TextView) convertView
                    .findViewById(R.id.tv_batchdownload_child_chapterName));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.checkBox.setOnClickListener(new ActionClickListener(this));
        holder.checkBox.setText(chapterInfo.getChapterNum() + ".");

        // Cached and caching children are disabled and greyed; all others are enabled.
        if ((childStates.get(position) == STATE_CACHED)
                || (childStates.get(position) == STATE_CACHING)) {
            holder.checkBox.setEnabled(false);
            holder.checkBox.setTextColor(colorDisabled);
            holder.checkBox.setCompoundDrawables(disableDrawable, null, null,
                    null);

        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setTextColor(colorGray);
            holder.checkBox.setCompoundDrawables(selectorDrawable, null, null,
                    null);
        }
        // The listener is detached first so that setting the box from the map is not taken as a
        // user change; setChecked runs only when the box disagrees with the map.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean isChecked = childStates.get(position) == STATE_CHECKED;
        if (isChecked != holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(isChecked);
        }
        holder.checkBox
                .setOnCheckedChangeListener(new ChildCheckListener(this,
                        position, groupPosition, childPosition));
        // The status picks the right-hand text and the colors: -1 shows the price with its unit, 2
        // and 3 show the cached and caching labels, and an unknown status uses the same text as 0.
        switch (chapterInfo.getStatus()) {
            case -1:
                holder.stateText.setText(chapterInfo.getPrice() + "塔豆");
                holder.stateText.setTextColor(Color.parseColor("#fc890a"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            case 0:
                holder.stateText.setText("免费");
                holder.stateText.setTextColor(Color.parseColor("#f77776"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                holder.stateText.setText("已购买");
                holder.stateText.setTextColor(Color.parseColor("#bebebe"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            case 2:
                holder.stateText
                        .setText(R.string.batch_download_adapter_cached_label);
                holder.stateText.setTextColor(Color.parseColor("#bebebe"));
                holder.nameText.setTextColor(Color.parseColor("#bebebe"));
                break;
            case 3:
                holder.stateText
                        .setText(R.string.batch_download_adapter_caching_label);
                holder.stateText.setTextColor(Color.parseColor("#bebebe"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
            default:
                holder.stateText.setText("免费");
                holder.stateText.setTextColor(Color.parseColor("#f77776"));
                holder.nameText.setTextColor(Color.parseColor("#666666"));
                break;
        }

        holder.nameText.setText(chapterInfo.getChapterName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected themselves; selection goes through each row's checkbox.
        return false;
    }

    /**
     * Walks the groups that are not cached or caching and ticks each child that is not status 2,
     * cached or caching. A group becomes checked only if no child stays none, so a status 2 child
     * that is still none keeps its group from being checked. A lookup error for a child is
     * ignored.
     */
    public void selectAllUncached() {
        for (int i = 0; i < this.groups.size(); i++) {
            if ((groupStates.get(i) != STATE_CACHED)
                    && (groupStates.get(i) != STATE_CACHING)) {
                List<BatchDownloadListResultInfo> chapters = groups.get(i);
                int updateNum = 0;

                for (int j = 0; j < chapters.size(); j++) {
                    String position = i + "_" + j;
                    try {
                        int state = childStates.get(position).intValue();

                        if ((chapters.get(j).getStatus() == 2)
                                || (state == STATE_CACHED)
                                || (state == STATE_CACHING)) {
                        } else {
                            childStates.put(position, STATE_CHECKED);
                        }
                        if (childStates.get(position) != STATE_NONE) {
                            updateNum++;

                        }
                    } catch (Exception e) {
                    }
                }

                if (updateNum == chapters.size()) {
                    groupStates.put(i, STATE_CHECKED);

                }
            }

        }
        // The list is redrawn before the new selection is posted.
        notifyDataSetChanged();
        postSelectionChanged();
    }

    /**
     * Sets every child that is not cached or caching back to none, and sets every group to none
     * except cached and caching ones.
     */
    public void deselectAll() {
        for (int i = 0; i < this.groups.size(); i++) {
            List<BatchDownloadListResultInfo> chapters = groups.get(i);
            int changedNum = 0;
            for (int j = 0; j < chapters.size(); j++) {
                String position = i + "_" + j;
                if ((childStates.get(position) != STATE_CACHED)
                        && (childStates.get(position) != STATE_CACHING)) {
                    childStates.put(position, STATE_NONE);
                    changedNum++;
                }

            }
            if ((groupStates.get(i).equals(STATE_CACHED))
                    || (groupStates.get(i).equals(STATE_CACHING))) {
                continue;
            }
            groupStates.put(i, STATE_NONE);
        }

        notifyDataSetChanged();
        postSelectionChanged();
    }

    /**
     * Bounds are set to the minimum size because setCompoundDrawables does not size the drawable
     * itself.
     */
    private Drawable loadDrawable(int drawable) {
        Drawable localDrawable = this.context.getResources().getDrawable(
                drawable);
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(),
                localDrawable.getMinimumHeight());
        return localDrawable;

    }
}
