/*
 * Retrofit callback that sets the loading activity to the PRESET state when the server reports a
 * flag of 1; GuideTask later reads that state.
 */
package com.tallatix.android.view;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.PresetResult;

class PresetCallback extends RetrofitResultCallback<PresetResult> {
   final LoadingActivity activity;

   PresetCallback(LoadingActivity loadingActivity) {
      this.activity = loadingActivity;
   }

   @Override
   public void onError(Throwable th, retrofit2.Response<RetrofitResult<PresetResult>> response) {
   }

   @Override
   public void onSuccess(RetrofitResult<PresetResult> result) {
      // A flag of 1 selects PRESET; any other flag, or a failed request, leaves the state
      // unchanged.
      switch(result.getData().getFlag()) {
      case 1:
         this.activity.state = LoadingActivity.LoadingState.PRESET;
         break;
      default:
         break;
      }

   }
}
