/*
 * A clickable text span in RechargeMoneyActivity. A tap dials the number held in the
 * menu_about_phonenumber2 string resource, and the span is drawn with no underline.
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
//            RechargeMoneyActivity

@NBSInstrumented
class RechargeMoneyPhoneSpan extends ClickableSpan {

    final RechargeMoneyActivity activity;

    RechargeMoneyPhoneSpan(RechargeMoneyActivity rechargemoneyactivity)
    {
        super();
        activity = rechargemoneyactivity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The number is resolved from resources on each click rather than stored in the span.
        ToolUtils.dialPhone(activity, activity.getString(R.string.menu_about_phonenumber2));
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint textpaint)
    {
        // Only the underline is switched off; because super is not called, the span also skips
        // ClickableSpan's default link colour.
        textpaint.setUnderlineText(false);
    }
}
