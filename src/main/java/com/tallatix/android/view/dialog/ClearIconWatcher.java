/*
 * Shows the owning EditDialog's clear icon only while its input field has text. After each change
 * it checks the field itself rather than the passed Editable.
 */
package com.tallatix.android.view.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ClearIconWatcher implements TextWatcher{
    final EditDialog owner;
    ClearIconWatcher(EditDialog owner){this.owner = owner;}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/**
	 * 设置清理按钮的显示与否
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// An empty field hides the icon; any text at all shows it.
		if (TextUtils.isEmpty(owner.contentEdit.getText())) {
			owner.clearIcon.setVisibility(View.GONE);
		} else {
			owner.clearIcon.setVisibility(View.VISIBLE);
		}
	}	
}
