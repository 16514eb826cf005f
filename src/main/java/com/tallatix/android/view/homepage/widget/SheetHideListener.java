package com.tallatix.android.view.homepage.widget;

class SheetHideListener extends com.e.a.c_2 {

    final BottomSheetLayout sheet;

    SheetHideListener(BottomSheetLayout sheet) {
        this.sheet = sheet;
    }

    /**
     * End and cancel both clear the flag and finish hiding, so a cancelled hide still leaves the
     * sheet gone.
     */
    @Override
    public void c(com.e.a.a_2 animator) {
        super.c(animator);
        sheet.animating = false;
        sheet.finishHide();
    }

    @Override
    public void b(com.e.a.a_2 animator) {
        super.b(animator);
        sheet.animating = false;
        sheet.finishHide();
    }

    /**
     * Start of the hide animation blocks further show/hide calls.
     */
    @Override
    public void a(com.e.a.a_2 animator) {
        super.a(animator);
        sheet.animating = true;
    }
}
