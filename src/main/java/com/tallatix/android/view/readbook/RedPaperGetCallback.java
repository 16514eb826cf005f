/*
 * Handles the red-paper fetch result. Any non-null data updates the activity's next-available
 * value. A packet id of 0 is treated as no packet. A non-zero id records a tracking event and,
 * when a controller exists, shows the red-paper dialog for that id.
 */
package com.tallatix.android.view.readbook;

import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

class RedPaperGetCallback extends RetrofitResultCallback<ReadRedPaperGet> {
    final MyBookActivity activity;

    RedPaperGetCallback(MyBookActivity paramMyBookActivity) {
        activity = paramMyBookActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<ReadRedPaperGet> paramRetrofitResult) {
        if (paramRetrofitResult.getData() != null) {
            // This value is stored even when no packet id comes back.
            activity.nextMayBeCanGet = paramRetrofitResult.getData().getNextMayBeCanGet();
            if (paramRetrofitResult.getData().getPacketid() != 0L) {
                EventTracker.trackEvent("reader_luckymoney_getdown");
            }
            // Needs both a controller and a non-zero id, so the event can be tracked while no
            // dialog appears.
            if ((activity.readerController != null) && (paramRetrofitResult.getData().getPacketid() != 0L)) {
                activity.readerController.showRedPaperDialog(activity, paramRetrofitResult.getData().getPacketid());
            }
        }
    }

    @Override
    public void onError(Throwable paramThrowable, Response<RetrofitResult<ReadRedPaperGet>> paramHttpResponse) {
    }
}
