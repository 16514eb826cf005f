// Stand-in for Umeng share's base dialog (not served by any registry); BaseDialog$2 closes it.
package com.umeng.socialize.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
