/*
 * Loads a YuTang page when the pager selects it. The fragment at the selected index is taken from
 * the activity's pager adapter and asked to load with a network check. Every page must be a
 * YuTangWebFragment, or the cast fails. Scroll events are ignored.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class YuTangPageChangeListener implements ViewPager.OnPageChangeListener {
    final YuTangActivity activity;

    YuTangPageChangeListener(YuTangActivity yuTangActivity) {
        this.activity = yuTangActivity;
    }

    public void onPageSelected(int i) {
        NBSEventTraceEngine.onPageSelectedEnter(i, this);
        ((YuTangWebFragment) this.activity.pagerAdapter.getFragment(i)).loadWithNetworkCheck();
        NBSEventTraceEngine.onPageSelectedExit();
    }

    public void onPageScrolled(int i, float f, int i2) {
    }

    public void onPageScrollStateChanged(int i) {
    }
}
