/*
 * An RxJava consumer that passes each emitted list of reading-history rows to the setItems method
 * of ReadingHistoryActivity's adapter. It has the same element type that ReadingHistoryListSource
 * emits.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;

import java.util.List;

// Referenced classes of package com.tallatix.android.view.account:
//            ReadingHistoryActivity

class ReadingHistoryListConsumer implements io.reactivex.functions.Consumer<List<ReadingHistoryModel>> {

    final ReadingHistoryActivity activity;

    ReadingHistoryListConsumer(ReadingHistoryActivity readinghistoryactivity)
    {
        activity = readinghistoryactivity;
    }

    @Override
    public void accept(List<ReadingHistoryModel> list)
        throws Exception
    {
        activity.adapter.setItems(list);
    }
}
