/*
 * ViewPager adapter over a caller-supplied list of prebuilt views, where each page's key object is
 * the view itself, so isViewFromObject is a plain identity check.
 */
package com.tallatix.android.view.customControls;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
    	try {
			// Adds the view only when it has no parent, so a view that is still attached is not
			// added a second time.
			if(views.get(position).getParent() == null) {
				((ViewPager) container).addView(views.get(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState is empty, so no adapter state survives a restore.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
