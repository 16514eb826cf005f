package com.tallatix.android.view.homepage.widget;

import android.view.View;

class SheetShowListener extends com.e.a.c_2 {

    final BottomSheetLayout sheet;

    SheetShowListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    /**
     * The parent was set GONE by finishHide, so it is made visible again when the show animation
     * starts.
     */
    @Override
    public void a(com.e.a.a_2 animator) {
        sheet.parentView.setVisibility(View.VISIBLE);
        sheet.animating = true;
    }

    /**
     * End or cancel both re-enable show/hide calls.
     */
    @Override
    public void b(com.e.a.a_2 animator) {
        sheet.animating = false;
    }

    @Override
    public void c(com.e.a.a_2 animator) {
        sheet.animating = false;
    }
}
