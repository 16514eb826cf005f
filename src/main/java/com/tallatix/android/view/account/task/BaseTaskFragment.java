/*
 * Shared behaviour for the task centre's tabs: the view is built once and kept across view
 * recreation, and loading is gated on two flags. Subclasses set prepared when their views are
 * ready, and loaded means the results are in. tryLoad calls loadTasks only when the tab is
 * prepared, visible and, unless forced, not loaded. It is called both from setUserVisibleHint and
 * from the subclass's setup, and whichever of the two comes last starts the load.
 */
package com.tallatix.android.view.account.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.account.TaskActivity;

/**
 * A tab of the task centre. Its list is loaded once the tab is shown and its views are set up
 * (prepared), and not again until the tab is reloaded; the tab's title and hint live in
 * TaskActivity.
 */
public abstract class BaseTaskFragment extends BaseFragment {

    public Activity activity;
    View rootView;
    /** The views are set up, so loadTasks may run. */
    boolean prepared;
    /** The server's list is in. */
    boolean loaded;

    public abstract CharSequence getTitle();

    /** Inflates the tab's views; called once, the view is kept while the fragment lives. */
    public abstract View createView();

    /** Binds the list to its adapter and loads it when the tab is shown. */
    public abstract void showTasks();

    public abstract void loadTasks();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for subclasses and listeners that need a context or the host; it stays null until
        // the fragment is attached.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the view is built and showTasks runs. Later calls reuse the view and
        // detach it from its old parent first, since a view can have only one parent and adding it
        // again would throw.
        if (rootView == null) {
            rootView = createView();
            showTasks();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when the tab becomes current or stops being current. It can arrive
        // before onCreateView, when prepared is still false and nothing loads.
        tryLoad(false);
    }

    /** Loads the list when the tab is prepared and shown, and not loaded yet unless reload. */
    public void tryLoad(boolean reload) {
        if (prepared && getUserVisibleHint() && (reload || !loaded)) {
            loadTasks();
        }
    }

    /** Loads the list again now if the tab is shown, else when it is next shown. */
    public void reload() {
        // Clearing loaded makes tryLoad(false) act like a forced load. If the tab is hidden, the
        // cleared flag waits for the next setUserVisibleHint.
        loaded = false;
        tryLoad(false);
    }

    /** Marks the tab (0 growth, 1 daily, 2 weekly) while its first task can be claimed. */
    public void updateTabHint(int tab, boolean claimable) {
        // Does nothing when the host is not a TaskActivity, including before attach, when activity
        // is null and fails the instanceof test.
        if (activity instanceof TaskActivity) {
            ((TaskActivity) activity).updateTabHint(tab, claimable);
        }
    }
}
