/*
 * An RxJava source that, on subscribe, reads the recent reading-history rows from the activity's
 * historyDao and emits them as one list. It never calls onComplete, so subscribers get one item
 * and no completion. An exception from the DAO reaches subscribers as onError.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;

import java.util.List;

// Referenced classes of package com.tallatix.android.view.account:
//            ReadingHistoryActivity

class ReadingHistoryListSource implements io.reactivex.ObservableOnSubscribe<List<ReadingHistoryModel>> {

    final ReadingHistoryActivity activity;

    ReadingHistoryListSource(ReadingHistoryActivity readinghistoryactivity)
    {
        activity = readinghistoryactivity;
    }

    @Override
    public void subscribe(@io.reactivex.annotations.NonNull io.reactivex.ObservableEmitter<List<ReadingHistoryModel>> emitter)
        throws Exception
    {
        emitter.onNext(activity.historyDao.listRecent());
    }
}
