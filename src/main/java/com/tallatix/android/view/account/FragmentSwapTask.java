/*
 * Callable that replaces whatever is in the R.id.content container with the given fragment,
 * commits the transaction, then calls FeedBackAliActivity.updateStatus(8).
 */
package com.tallatix.android.view.account;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tallatix.fenshu.R;

import java.util.concurrent.Callable;

class FragmentSwapTask implements Callable {

	final FeedBackAliActivity activity;
	final FragmentTransaction transaction;
	final Fragment fragment;

	FragmentSwapTask(FeedBackAliActivity aliactivity, FragmentTransaction fragmenttransaction,
			Fragment fragment) {
		activity = aliactivity;
		transaction = fragmenttransaction;
		this.fragment = fragment;
	}

	@Override
	public Object call() throws Exception {
		transaction.replace(R.id.content, fragment);
		// A FragmentTransaction may be committed only once, so call() must run at most once per
		// instance.
		transaction.commit();
		activity.updateStatus(8);
		return null;
	}
}
