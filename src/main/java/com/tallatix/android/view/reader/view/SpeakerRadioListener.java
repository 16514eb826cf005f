/*
 * Switches the speaker when a button in the speaker radio group is checked. Current speech is
 * stopped, the matching button is checked, the speaker code is set, and the menus are dismissed.
 */
package com.tallatix.android.view.reader.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.fenshu.R;

class SpeakerRadioListener implements RadioGroup.OnCheckedChangeListener {
	final BookMenuManager owner;
	final RadioButton speakerXiaofeng;
	final RadioButton speakerXiaoyan;
	final RadioButton speakerXiaomeng;
	final RadioButton speakerNannan;
	final RadioButton speakerXiaorong;
	final RadioButton speakerXiaoqian;

	SpeakerRadioListener(BookMenuManager bookMenuManager, RadioButton speakerXiaofeng, RadioButton speakerXiaoyan, RadioButton speakerXiaomeng, RadioButton speakerNannan, RadioButton speakerXiaorong, RadioButton speakerXiaoqian) {
		this.owner = bookMenuManager;
		this.speakerXiaofeng = speakerXiaofeng;
		this.speakerXiaoyan = speakerXiaoyan;
		this.speakerXiaomeng = speakerXiaomeng;
		this.speakerNannan = speakerNannan;
		this.speakerXiaorong = speakerXiaorong;
		this.speakerXiaoqian = speakerXiaoqian;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		owner.bookActivity.stopSpeaking(false);
		// Each button id maps to one code string: xiaofeng 1, xiaoyan 0, xiaomeng 2, nannan 3,
		// xiaorong 4, xiaoqian 5. E.g. checking the xiaoyan button sets speaker "0". The last two
		// set the code before checking the button, but both steps still happen before dismissal.
		if (checkedId == R.id.book_speakbar_speaker_xiaofeng) {
			speakerXiaofeng.setChecked(true);
			owner.bookActivity.setSpeaker("1");
		} else if (checkedId == R.id.book_speakbar_speaker_xiaoyan) {
			speakerXiaoyan.setChecked(true);
			owner.bookActivity.setSpeaker("0");
		} else if (checkedId == R.id.book_speakbar_speaker_xiaomeng) {
			speakerXiaomeng.setChecked(true);
			owner.bookActivity.setSpeaker("2");
		} else if (checkedId == R.id.book_speakbar_speaker_nannan) {
			speakerNannan.setChecked(true);
			owner.bookActivity.setSpeaker("3");
		} else if (checkedId == R.id.book_speakbar_speaker_xiaorong) {
			owner.bookActivity.setSpeaker("4");
			speakerXiaorong.setChecked(true);
		} else if (checkedId == R.id.book_speakbar_speaker_xiaoqian) {
			owner.bookActivity.setSpeaker("5");
			speakerXiaoqian.setChecked(true);
		}
		// Runs for every change, so an id that matches no branch still stops speech and closes the
		// menus.
		owner.dismissAll(true);
	}
}
