/*
 * Two lists of tab names: the tabs to show and those with unfinished tasks. Nothing checks that
 * the second list is contained in the first.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class TaskTagResult {
    private List<String> showTab;
    private List<String> noFinishTaskTabs;

    public List<String> getShowTab() {
        return showTab;
    }

    public void setShowTab(List<String> showTab) {
        this.showTab = showTab;
    }

    public List<String> getNoFinishTaskTabs() {
        return noFinishTaskTabs;
    }

    public void setNoFinishTaskTabs(List<String> noFinishTaskTabs) {
        this.noFinishTaskTabs = noFinishTaskTabs;
    }
}
