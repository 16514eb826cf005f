/*
 * Retrofit result callback whose success and error handlers both do nothing, for requests whose
 * outcome the main activity does not use.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;

class EmptyCallback extends RetrofitResultCallback<Object> {
   final TDMainActivity activity;

   EmptyCallback(TDMainActivity tDMainActivity) {
      this.activity = tDMainActivity;
   }

   @Override
   public void onError(Throwable th, retrofit2.Response<RetrofitResult<Object>> response) {
   }

   @Override
   public void onSuccess(RetrofitResult<Object> result) {
   }
}
