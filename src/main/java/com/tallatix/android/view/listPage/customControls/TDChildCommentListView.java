/*
 * List view for child comments that swaps the inner ListView's divider drawable whenever the theme
 * mode changes, after letting the parent apply its theme.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tallatix.fenshu.R;

public class TDChildCommentListView extends TDListView{
	
	public TDChildCommentListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public TDChildCommentListView(Context context) {
		super(context);
	}
	
	public TDChildCommentListView(Context context, int showType) {
		super(context, showType);
	}
	
	@Override
	public void setThemeMode(int mode) {
		// The content view must be a ListView; any other type makes this cast throw
		// ClassCastException.
		ListView listView =(ListView) getContentView();
		// 6: night divider, -1: no divider, otherwise light divider
		if(6 == mode){
			// Parent theme is applied first, then the night divider replaces the list's current
			// one.
			super.setThemeMode(mode);
			
			listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_night_wrapper));
		}else if(-1 == mode){
			// This branch skips super.setThemeMode, so only the divider is removed and the parent
			// theme stays unchanged.
			listView.setDivider(null);
		}else{
			super.setThemeMode(mode);
			
			listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_light_wrapper));
		}
	}

}
