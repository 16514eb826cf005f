/*
 * Reacts to numbered messages by changing the reader's menu windows through fields on the shared
 * menu manager. Each branch that closes a window also clears its field, so later null checks know
 * whether it is still open. Codes other than 0, 2 and 3, such as 1, reach default and are ignored.
 */
package com.tallatix.android.view.readbook.menu;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tallatix.fenshu.R;

/**
 * 阅读菜单消息处理器。
 * <p>
 * 0：关闭菜单弹窗与定时弹窗；2：关闭菜单弹窗并在底部显示弹窗；3：通知阅读页刷新。
 */
class ReadMenuHandler extends Handler {

    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    ReadMenuHandler(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                // The null check makes message 0 harmless when nothing is open, and nulling the
                // field stops a second message from dismissing the same window again.
                if (menu.menuDialog != null) {
                    menu.menuDialog.dismiss();
                    menu.menuDialog = null;
                }
                if (menu.timerPopup != null) {
                    menu.timerPopup.dismiss();
                    menu.timerPopup = null;
                }
                break;
            case 2:
                if (menu.menuDialog != null) {
                    menu.menuDialog.dismiss();
                    menu.menuDialog = null;
                }
                // The popup fills the width and wraps its content height; a new instance is created
                // on every message 2.
                menu.overlayPopup = new PopupWindow(menu.guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                menu.overlayPopup.setFocusable(false);
                menu.overlayPopup.setAnimationStyle(R.style.menubar_top_anim);
                // Anchored to the android.R.id.content view with zero offsets, so the popup sits
                // flush with the bottom, centred horizontally.
                menu.overlayPopup.showAtLocation((View) menu.activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // update() is called only below API level 24; on 24 and above the popup is shown
                // without it.
                if (Build.VERSION.SDK_INT < 24) {
                    menu.overlayPopup.update();
                }
                break;
            case 3:
            	menu.activity.refreshReader();
                break;
            default:
                break;
        }
    }

}
