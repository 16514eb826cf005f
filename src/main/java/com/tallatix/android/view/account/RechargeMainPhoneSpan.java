/*
 * A clickable text span in RechargeMainActivity. When tapped, it dials the number in the
 * menu_about_phonenumber2 string resource, and it is drawn without an underline.
 */
package com.tallatix.android.view.account;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

// Referenced classes of package com.tallatix.android.view.account:
//            RechargeMainActivity

@NBSInstrumented
class RechargeMainPhoneSpan extends ClickableSpan {

    final RechargeMainActivity activity;

    RechargeMainPhoneSpan(RechargeMainActivity rechargemainactivity)
    {
        super();
        activity = rechargemainactivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The number is read from resources at click time, so it always matches the current string
        // resource.
        ToolUtils.dialPhone(activity, activity.getString(R.string.menu_about_phonenumber2));
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint textpaint)
    {
        // Only the underline is set, and super is not called, so ClickableSpan's default link
        // colour is not applied either.
        textpaint.setUnderlineText(false);
    }
}
