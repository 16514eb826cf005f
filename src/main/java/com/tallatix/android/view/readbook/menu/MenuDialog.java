/*
 * A Dialog tied to the reader menu manager whose dismiss also records a menu-closed event. Each
 * dismiss call first closes the dialog through Dialog, then sends reader_menuoff to Umeng and the
 * behavior log.
 */
package com.tallatix.android.view.readbook.menu;

import android.app.Dialog;
import android.content.Context;

import com.tallatix.android.common.account.BehaviorLogManager;
import com.tallatix.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

class MenuDialog extends Dialog {

    MenuDialog(ReaderMenuManager readermenumanager, Context context,
               int i) {
        super(context, i);
        menuManager = readermenumanager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MobclickAgent.onEvent(ApplicationData.instance,
                "reader_menuoff");
        BehaviorLogManager.INSTANCE.appendLog(
                "reader_menuoff", false);
    }

    final ReaderMenuManager menuManager;
}
