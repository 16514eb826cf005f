/*
 * Receives results from the debug screen's background tasks on the handler's thread and updates
 * the views. Messages 1 and 2 bring the main and book bar host lists. These are stored on the
 * activity and shown in list views sized to their rows. Messages 3 and 4 dismiss the loading
 * dialog and end the screenshot save with a success or failure toast. Message 5 sets the media
 * host state text. The host loader sends 1 then 2, the screenshot saver sends 3 or 4, and the
 * reachability check sends 5.
 */
package com.tallatix.android.view.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.setting.adapter.BookBarHostAdapter;
import com.tallatix.android.view.setting.adapter.MainHostAdapter;

import java.util.ArrayList;
import java.util.List;

class WebworkDebugHandler extends Handler {
    final WebworkDebugActivity activity;

    WebworkDebugHandler(WebworkDebugActivity webworkDebugActivity) {
        activity = webworkDebugActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (activity.mainHosts == null) {
                    activity.mainHosts = new ArrayList();
                }
                // msg.obj replaces the stored list. A null obj returns early, before any adapter
                // is built and without reaching super.handleMessage.
                activity.mainHosts = (List) msg.obj;
                if (activity.mainHosts == null) {
                    return;
                }
                activity.mainHostAdapter = new MainHostAdapter(activity, activity.mainHosts);
                activity.mainHostListView.setAdapter(activity.mainHostAdapter);
                ToolUtils.setListViewHeightByChildren(activity.mainHostListView);
            }
            break;
            case 2: {
                // The loading view hides when message 2 arrives, which is sent
                // after message 1, even if its list is null.
                activity.loadingView.setVisibility(View.GONE);
                if (activity.bookBarHosts == null) {
                    activity.bookBarHosts = new ArrayList();
                }
                // msg.obj replaces the stored list. A null obj returns at the next step with no
                // adapter set.
                activity.bookBarHosts = (List) msg.obj;
                if (activity.bookBarHosts == null) {
                    return;
                }
                activity.bookBarHostAdapter = new BookBarHostAdapter(activity, activity.bookBarHosts);
                activity.bookBarHostListView.setAdapter(activity.bookBarHostAdapter);
                ToolUtils.setListViewHeightByChildren(activity.bookBarHostListView);
            }
            break;
            case 3:
                ToolUtils.dismissLoadingDialog();
                ToolUtils.showToast("已成功保存到相册！", false);
                break;
            case 4:
                ToolUtils.dismissLoadingDialog();
                ToolUtils.showToast("截图失败，请重试或调用系统截图功能！", false);
                break;
            case 5:
                // arg1 of 1 from the reachability check shows the success text, and 0 shows the
                // failure text.
                if (msg.arg1 > 0) {
                    activity.mediaStateView.setText("成功");
                } else {
                    activity.mediaStateView.setText("失败");
                }
                break;
            default:
                break;
        }
        // Reached for every message except 1 or 2 with a null list, which return early.
        super.handleMessage(msg);
    }
}
