package com.tallatix.android.view.readbook.menu;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
                // Each popup is nulled after dismiss so a repeated message 0 skips it instead of
                // dismissing twice.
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
                // The popup fills the width (-1 is MATCH_PARENT) and wraps its content height (-2
                // is WRAP_CONTENT); a new instance is created on every message 2.
                menu.overlayPopup = new PopupWindow(menu.guideView, -1, -2);
                menu.overlayPopup.setFocusable(false);
                menu.overlayPopup.setAnimationStyle(R.style.menubar_top_anim);
                // 81 = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                menu.overlayPopup.showAtLocation((View) menu.activity.findViewById(android.R.id.content), 81, 0, 0);
                // Below API 24 an extra update() is issued after showAtLocation so the popup lays
                // out at its final size.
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
