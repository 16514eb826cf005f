/*
 * An RxJava source that deletes all rows through ReadingHistoryActivity's historyDao when
 * subscribed. It emits no item and does not call onComplete. An exception from deleteAll reaches
 * subscribers as onError.
 */
package com.tallatix.android.view.account;

// Referenced classes of package com.tallatix.android.view.account:
//            ReadingHistoryActivity

class ReadingHistoryClearSource implements io.reactivex.ObservableOnSubscribe<Object> {

    final ReadingHistoryActivity activity;

    ReadingHistoryClearSource(ReadingHistoryActivity readinghistoryactivity)
    {
        activity = readinghistoryactivity;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<Object> emitter)
        throws Exception
    {
        activity.historyDao.deleteAll();
    }
}
