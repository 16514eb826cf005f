/*
 * Shows a full-width menu of four shelf actions and routes each tap either to a new screen or to
 * the shelf controller. The constructor inflates the layout, wires all four rows to this one click
 * listener and sets up the window. onClick then switches on the tapped view's id. Wifi and local
 * reading start activities and leave the popup open. Book management dismisses the popup and hands
 * control to the controller only when the shelf has items, and backup posts an EventBus event
 * before opening the cloud shelf page.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;
import com.tallatix.android.view.homepage.popup.BookshelfController;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 书架 Wifi 本地阅读 云书架 书籍管理
 */

@NBSInstrumented
public class BookshelfMenuPopup extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private View contentView;
	private LinearLayout wifiButton;
	private LinearLayout localReadingButton;
	private LinearLayout bookManagementButton;
	private LinearLayout backupRestoreButton;
	/**
	 * Supplies the shelf-contents check and the edit-mode and bottom-menu actions used by the book
	 * management entry.
	 */
	private BookshelfController callback;

	public BookshelfMenuPopup(Activity context, BookshelfController callback) {
		super(context);
		activity = context;
		this.callback = callback;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own layout params are not applied; the popup
		// width and height set below take their place.
		contentView = inflater.inflate(R.layout.bookshelf_popupwindow, null);

		wifiButton = (LinearLayout) contentView.findViewById(R.id.Wifi);
		localReadingButton = (LinearLayout) contentView.findViewById(R.id.localReading);
		bookManagementButton = (LinearLayout) contentView.findViewById(R.id.bookManagement);
		backupRestoreButton = (LinearLayout) contentView.findViewById(R.id.backupRestore);

		wifiButton.setOnClickListener(this);
		localReadingButton.setOnClickListener(this);
		bookManagementButton.setOnClickListener(this);
		backupRestoreButton.setOnClickListener(this);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events, and INPUT_METHOD_NEEDED with ADJUST_RESIZE
		// lets a soft keyboard resize the window rather than cover it.
		setFocusable(true);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.popwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.book_menubar_bgcolor));
		this.setBackgroundDrawable(dw);
	}


	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the switch; every case ends in break, so the exit
		// call at the end is always reached.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.Wifi:
				EventTracker.trackEvent("bookshelf_suspend_wifi");
				Intent it = new Intent(activity, ComputerImportActivity.class);
				activity.startActivity(it);
				break;
			case R.id.localReading:
				//本地读书
				EventTracker.trackEvent("bookshelf_suspend_sdcardreading");
				Intent intent = new Intent(activity, SearchActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.bookManagement:
				// Checked before dismissing, so with an empty shelf the menu stays open and only a
				// toast appears.
				if(callback.hasShelfItems()){
					this.dismiss();
					EventTracker.trackEvent("bookshelf_suspend_edit");
					callback.setEditMode(true);
					callback.showBottomMenu();
				}else{
					ToolUtils.showToast(activity.getString(R.string.book_shelf_no_book),false);
				}
				break;
			case R.id.backupRestore:
				EventTracker.trackEvent("bookshelf_suspend_CloudBookshelf");
				EventBus.getDefault().post("event_back_up_book_shelf");
				((BaseActivity) activity).openPopBrowser(PathConstants.PATH_CLOUD_BOOKSHELF);
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
