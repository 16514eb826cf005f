/*
 * Controller for the font purchase sheet. It builds a cancelable BottomDialog from the font
 * settings layout and routes its three buttons to a ChoiceListener. setActionState chooses between
 * the cancel and buy pair and the lone top-up button, and showPrice writes the price line. Buying
 * first checks the network: on Wi-Fi the confirm callback runs at once, and otherwise a reused
 * MessageDialog asks for confirmation and quotes the traffic cost. Every click records a tracking
 * event and closes the sheet.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.service.DownloadFileServer;
import com.tallatix.fenshu.R;

/**
 * [字体下载 选择购买或充值]
 */
@NBSInstrumented
public class FontDownloadDialog implements View.OnClickListener {
	/** 下载字体对话框的动作：取消*/
	public static final int ACTION_CANCEL = 1;
	/** 下载字体对话框的动作：购买*/
	public static final int ACTION_BUY = 2;
	/** 下载字体对话框的动作：充值*/
	public static final int ACTION_TOP_UP = 3;
	
	/** 下载字体对话框的状态：购买*/
	public static final int STATE_BUY = 1;
	/** 下载字体对话框的状态：充值*/
	public static final int STATE_TOP_UP = 2;
	/** 下载字体对话框 */
	private BottomDialog bottomDialog;
	/** 数据网络提醒对话框 */
	MessageDialog networkDialog;
	private TextView titleText;
	private TextView tipText;
	private TextView cancelButton;
	private TextView buyButton;
	private TextView topUpButton;
	/** 上下文信息 */
	private Context context;
	/** 字体下载数据流量消耗大小描述 */
	private String trafficCost;

	public FontDownloadDialog(Context context) {
		initView(context);
	}
	
	/**
	 * 初始化字体对话框
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context; 
		View view = View.inflate(context, R.layout.dialog_book_setting_font, null);
		titleText = (TextView) view.findViewById(R.id.title);
		tipText = (TextView) view.findViewById(R.id.tip);
		cancelButton = (TextView) view.findViewById(R.id.cancel);
		buyButton = (TextView) view.findViewById(R.id.action_buy);
		topUpButton = (TextView) view.findViewById(R.id.action_top_up);
		
		// The sheet can be cancelled by back or by a touch outside, and it is not full screen.
		bottomDialog = new BottomDialog(context,view, true, true, false);
		
		cancelButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		topUpButton.setOnClickListener(this);
	}
	
	/**
	 * 显示字体类行对话框
	 */
	public void show() {
		if (bottomDialog != null) {
			bottomDialog.show();
		}
	}
	
	/**
	 * 隐藏字体类行对话框
	 */
	public void dismissBottomDialog() {
		if (bottomDialog != null && bottomDialog.isShowing()) {
			bottomDialog.dismiss();
		}
	}
	
	/**
	 * 隐藏所有窗口
	 */
	public void dismissAll() {
		dismissBottomDialog();
		if (networkDialog != null && networkDialog.isShowing()) {
			networkDialog.dismiss();
		}
	}
	
	/**
	 *  设置操作状态 
	 * @param state
	 */
	public void setActionState(int state) {
		// Any other state value leaves the buttons as they were.
		if (state == STATE_BUY) {
			cancelButton.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			topUpButton.setVisibility(View.GONE);
		} else if (state == STATE_TOP_UP) {
			cancelButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.GONE);
			topUpButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示字体价格信息
	 * @param price
	 */
	public void showPrice(int price) {
		// Example: a price of 30 gives "下载本字体需支付30塔豆". The colour span starts at the length of the
		// fixed prefix, so only "30塔豆" is coloured.
		String priceString = price + "塔豆";
		String contentString = "下载本字体需支付" + priceString;
		SpannableString priceTextString = new SpannableString(contentString);
		priceTextString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD890A")), 
				"下载本字体需支付".length(), contentString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		titleText.setText(priceTextString);
	}
	
	/**
	 * 设置流量提醒信息
	 * @param trafficCost
	 */
	public void setTrafficCost(String trafficCost) {
		// This must be set before a buy click so the mobile-data warning can quote it.
		this.trafficCost = trafficCost;
	}
	
	/**
	 * [字体对话框选择回调接口]
	 *
	 */
	public interface ChoiceListener {
		void onAction(int action);
	}
	/**
	 * With a null listener, every button only tracks the click and closes the sheet.
	 */
	ChoiceListener listener;
	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 流量提示操作
	 * @param confirmCallback
	 */
	private void downloadWithTrafficCheck(final DownloadFileServer.MobileConfirmCallback confirmCallback) {
		// Only a Wi-Fi connection type skips the prompt; any other type shows the confirmation.
		if (ToolUtils.getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
			confirmCallback.onConfirm();
		} else {
			// The dialog is created once and reused. Its buttons and texts are reset on each call,
			// so the listeners always refer to the latest confirm callback.
			if (networkDialog == null) {
				networkDialog = new MessageDialog(context);
			}
			networkDialog.setConfirmButton("继续下载", new DownloadConfirmListener(this,confirmCallback));// 设置自定义监听器
			networkDialog.setCancelButton("取消", new DismissClickListener(this));// 设置自定义监听器
			networkDialog.setTitleText("提示");
			networkDialog.setContentText("您当前数据网络流量，下载字体会消耗" + trafficCost + "流量，是否继续下载？");
			networkDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.cancel:
			EventTracker.trackEvent("reader_menu_type_changetype_download_popup_cancel");
			if (listener != null) {
				listener.onAction(ACTION_CANCEL);
			}
			break;
		case R.id.action_buy:
			EventTracker.trackEvent("reader_menu_type_changetype_download_popup_buy");
			if (listener != null) {
				// Buy does not call onAction here. DownloadCallBack gets this controller, and its
				// onConfirm runs at once on Wi-Fi or after the user confirms.
				downloadWithTrafficCheck(new DownloadCallBack(FontDownloadDialog.this));
			}
			break;
		case R.id.action_top_up:
			EventTracker.trackEvent("reader_menu_type_changetype_download_popup_recharge");
			if (listener != null) {
				listener.onAction(ACTION_TOP_UP);
			}
			break;
		default:
			break;
		}
		// This runs for every button, so the sheet closes even while the network prompt is
		// showing.
		dismissBottomDialog();
        NBSEventTraceEngine.onClickEventExit();
	}
}
