/*
 * Stores in NotificationColors.textColor the current color of any TextView whose text equals the
 * dummy title. readTitleColor uses this when no view has android.R.id.title.
 */
package com.tallatix.android.common.download;

import android.view.View;
import android.widget.TextView;

final class TitleColorVisitor implements NotificationColors.ViewVisitor {
    @Override
    public void visit(View v) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (NotificationColors.dummyTitle.equals(tv.getText().toString())) {
                NotificationColors.textColor = tv.getCurrentTextColor();
            }
        }
    }
}
