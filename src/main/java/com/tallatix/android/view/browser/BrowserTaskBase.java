/*
 * Holds a task's total and progress counts; execute() does nothing unless overridden.
 */
package com.tallatix.android.view.browser;

public class BrowserTaskBase {

    protected int total;
    protected int progress;

    public BrowserTaskBase(int total) {
        this.total = total;
    }

    public void execute() {

    }

}
