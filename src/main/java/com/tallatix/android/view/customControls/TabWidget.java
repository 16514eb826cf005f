/*
 * Lays out a horizontal row of tabs, one tab per child view. Clicks and focus changes both route
 * into selectTab, which marks one child selected and the rest unselected. A registered listener
 * learns the position and whether the user clicked (true) or focus moved (false). The widget
 * itself takes focus and passes it on to the selected tab, so keyboard or remote navigation lands
 * on the current tab.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public class TabWidget extends LinearLayout implements View.OnFocusChangeListener {

  public interface OnTabSelectedListener {
    public void onTabSelected(int position, boolean byUserClick);
  }

  public TabWidget(Context context) {
    this(context, null);
  }

  public TabWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTabs();
  }

  private void initTabs() {
    setOrientation(HORIZONTAL);
    setFocusable(true);
    setFocusableInTouchMode(true);
    setOnFocusChangeListener(this);
  }

  private int selectedIndex = 0;

  public View getTab(int index) {
    return getChildAt(index);
  }

  public int getTabCount() {
    return getChildCount();
  }

  /**
   * Out-of-range indexes are ignored. Other tabs lose any running animation before being
   * unselected, and the chosen tab is selected even if it already was.
   */
  public void selectTab(int index) {
    if (index < 0 || index >= getTabCount())
      return;
    for (int i = 0; i < getTabCount(); ++i) {
      if (i != index) {
        getTab(i).clearAnimation();
        getTab(i).setSelected(false);
      }
    }
    this.selectedIndex = index;
    getTab(selectedIndex).setSelected(true);
  }

  @Override
  public void addView(View view) {
    // Children without layout params get width 0 and weight 1, so all such tabs share the row
    // equally.
    if (view.getLayoutParams() == null) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
          LayoutParams.WRAP_CONTENT, 1);
      lp.setMargins(0, 0, 0, 0);
      view.setLayoutParams(lp);
    }
    view.setFocusable(true);
    view.setClickable(true);
    super.addView(view);
    // The listener is created after super.addView, so getTabCount() - 1 is this child's index;
    // stored positions are fixed and do not shift if children are later removed or inserted.
    view.setOnClickListener(new TabClickListener(getTabCount() - 1));
    view.setOnFocusChangeListener(this);
  }

  /**
   * Works like addView, but i only picks the weight: 0 gives weight 2, making that tab twice as
   * wide as weight-1 tabs, while the position still comes from the child count.
   */
  public void addTab(View view, int i) {
    if (view.getLayoutParams() == null) {

      if (i == 0) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
            LayoutParams.WRAP_CONTENT, 2);
        lp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lp);
      } else {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
            LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(lp);
      }
    }
    view.setFocusable(true);
    view.setClickable(true);
    super.addView(view);
    view.setOnClickListener(new TabClickListener(getTabCount() - 1));
    view.setOnFocusChangeListener(this);
  }

  private OnTabSelectedListener l;

  public void setOnTabSelectedListener(OnTabSelectedListener listener) {
    this.l = listener;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Focus reaching the widget itself is forwarded to the selected tab, whose own focus change
    // then arrives here as a child.
    if (v == this && hasFocus) {
      getTab(selectedIndex).requestFocus();
    } else if (hasFocus) {
      int tabCount = getTabCount();
      for (int i = 0; i < tabCount; ++i) {
        if (getTab(i) == v) {
          selectTab(i);
          if (l != null) {
            // Selection driven by focus reports byUserClick as false.
            l.onTabSelected(i, false);
          }
          break;
        }
      }
    }
  }

  @NBSInstrumented
  private class TabClickListener implements OnClickListener {

    private final int position;

    private TabClickListener(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      // The trace engine's enter and exit calls bracket the handler, so tracing covers both the
      // selection and the listener callback.
      NBSEventTraceEngine.onClickEventEnter(v, this);
      TabWidget.this.selectTab(this.position);
      if (TabWidget.this.l != null)
        TabWidget.this.l.onTabSelected(this.position, true);
      NBSEventTraceEngine.onClickEventExit();
    }
  }
}
