/*
 * Check-in reward popup that shows the reward amount and unit with the number enlarged, spins an
 * image endlessly, and reports its dismissal to the caller's callback at most once. A touch, the
 * back key and cancel all end in dismiss, where the callback fires; the dismiss listener then
 * stops the spin.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.account.CheckInActivity;
import com.tallatix.fenshu.R;

/**
 * [签到成功对话框]
 */
public class CheckInRewardDialog extends BaseDialog {
	private int rewardCount;
	private String rewardUnit;
	private CheckInActivity.CheckInCallback listener;
	private boolean callbackSent = false;
	private Context context;
	private TextView rewardText;
	ImageView rewardImage;
	com.nineoldandroids.animation.ObjectAnimator rotateAnimator;
	
	public CheckInRewardDialog(Context context, int rewardCount, String rewardUnit, CheckInActivity.CheckInCallback listener) {
		super(context, R.style.chekindialog);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// MODE_DAY is set before onCreate passes the custom view to setContentView, so the content
		// is wrapped with the day-style shadow shape.
		this.setMode(BaseDialog.MODE_DAY);

		setCustomView(View.inflate(getContext(), R.layout.dialog_chekinsuccess_layout, null));

		this.context = context;
		this.rewardCount = rewardCount;
		this.rewardUnit = rewardUnit;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.DialogAnimation);
		rewardText = (TextView) findViewById(R.id.tv_rewardtext);
		this.rewardImage = (ImageView) findViewById(R.id.iv_roteimage);
		// Example: a count of 12 with unit "coins" gives "+12coins".
		setRewardText("+" + rewardCount + rewardUnit);
		startRotation();
		setOnDismissListener(new RewardDismissListener(this));
	}

	/**
	 * 签到奖励文字
	 * @param rewardText
	 */
	public void setRewardText(String rewardText) {
		SpannableString rewardTextString = new SpannableString(rewardText);
		// The first span covers the plus sign and the digits, whose length is the digit count plus
		// one. For "+12coins", the 30dp span covers indices 0 to 3 ("+12") and the 15dp span
		// covers 3 to 8.
		rewardTextString.setSpan(new AbsoluteSizeSpan(ToolUtils.dpToPx(30.0F)), 0, String.valueOf(rewardCount).length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		rewardTextString.setSpan(new AbsoluteSizeSpan(ToolUtils.dpToPx(15.0F)), String.valueOf(rewardCount).length() + 1, rewardText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		this.rewardText.setText(rewardTextString);
	}

	/**
	 * 设置动画参数
	 */
	private void startRotation() {
		if (rotateAnimator == null){
			// The image turns once every 5 seconds at constant speed, and a repeat count of -1
			// repeats it without end until RewardDismissListener cancels it.
			rotateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.rewardImage, "rotation", new float[] { 0, 359});
			rotateAnimator.setDuration(5000L);
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.setInterpolator(new LinearInterpolator());
		}
		rotateAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = true;
		// A touch-down dismisses the dialog, and the following up event is consumed without
		// reaching the base class.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dismiss();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			return flag;
		}

		flag = super.onTouchEvent(event);
		return flag;
	}
	
	@Override
	public void dismiss() {
		// callbackSent limits the callback to one call even when dismiss runs more than once, for
		// example on both the back-key down and up events.
		if (listener != null && !callbackSent) {
			listener.onRewardDismissed();
			callbackSent = true;
		}
		
		super.dismiss();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// dispatchKeyEvent sees both the down and up events, so back dismisses twice and
			// returns false without reaching the base dialog.
			dismiss();
			flag = false;
			break;
		default:
			flag = super.dispatchKeyEvent(event);
			break;
		}
		return flag;
	}
}
