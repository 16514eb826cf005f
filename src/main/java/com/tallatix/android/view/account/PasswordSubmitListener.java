/*
 * Validates the account, old password and new password typed into ChangePasswordActivity. When
 * every check passes it starts AccountTasks.changePassword. Each failed check shows its own toast
 * and stops there.
 */
package com.tallatix.android.view.account;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

@NBSInstrumented
class PasswordSubmitListener implements View.OnClickListener {
	final EditText accountEdit;
	final EditText oldPasswordEdit;
	final EditText newPasswordEdit;
	final ChangePasswordActivity activity;

	PasswordSubmitListener(ChangePasswordActivity changePasswordActivity, EditText editText,
			EditText editText2, EditText editText3) {
		this.activity = changePasswordActivity;
		this.accountEdit = editText;
		this.oldPasswordEdit = editText2;
		this.newPasswordEdit = editText3;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// The fields are read on each click, so the checks use whatever is typed at that moment.
		String account = this.accountEdit.getText().toString();
		String oldPassword = this.oldPasswordEdit.getText().toString();
		String newPassword = this.newPasswordEdit.getText().toString();
		// Checks run in order: any empty field, a new password of only whitespace, either password
		// under 6 characters, then the character rule in ToolUtils.isValidPassword.
		if ((account == null || account.length() == 0) || ((oldPassword == null || oldPassword.length() == 0) || (newPassword == null || newPassword.length() == 0))) {
			// 密码不可以为空
			ToolUtils.showToast(this.activity.getString(R.string.modify_password_null), true);
		} else if (newPassword.trim().length() == 0) {
			// A new password of six spaces would pass the length test, but it is caught here
			// because trim() leaves it empty.
			ToolUtils.showToast(this.activity.getString(R.string.login_password_have_space), true);
		} else if (oldPassword.length() < 6 || newPassword.length() < 6) {
			// 密码长度不足
			ToolUtils.showToast(this.activity.getString(R.string.login_password_length), true);
		} else if (ToolUtils.isValidPassword(newPassword)) {
			new AccountTasks().changePassword(this.activity, account, oldPassword, newPassword);
		} else {
			// 密码不能包含特殊字符
			ToolUtils.showToast(this.activity.getString(R.string.login_password_have_special_characters), true);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
