/*
 * Runs when checkBookUpdates reports through its first callback. It flags the fragment as
 * updating, redraws the grid, and casts obj to Integer to show the count of updated books in a
 * toast. It then stores the current time under bookshelf_update_time.
 */
package com.tallatix.android.view.homepage.browser;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;

class UpdateCallback implements CallBackInterface {
    final BookShelfFragment fragment;

    UpdateCallback(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object obj) {
        fragment.updating = true;
        fragment.adapter.notifyDataSetChanged();
        ToolUtils.showToast("有" + (Integer) obj + "本书更新啦，快看看吧！", false);
        PreferenceUtils.setAppFlagLong("bookshelf_update_time", System.currentTimeMillis());
        return null;
    }
}
