/*
 * Closes the global settings dialog on the hardware back key, saving global settings first when
 * they are dirty.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 全局设置页硬件返回键监听器。
 * <p>
 * 监听系统返回键：有改动的设置时写入全局设置，随后取消对话框。
 */
class MenuKeyListener implements DialogInterface.OnKeyListener {
    
    /** 所属菜单管理器实例 */
    private final ReaderMenuManager menu;

    MenuKeyListener(ReaderMenuManager menu) {
        this.menu = menu;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Returning true consumes every key, back or not.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (this.menu.settingDirty) {
                    // A dialog key listener receives both the down and the up event of one back
                    // press; clearing the flag first means only the first of them saves.
                    this.menu.settingDirty = false;
                    menu.activity.saveGlobalSettings();
                }
                this.menu.settingDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
