package com.tallatix.android.view.account;

// Referenced classes of package com.tallatix.android.view.account:
//            ReadingHistoryActivity

class ReadingHistoryClearSource implements d.a.af<Object> {

    /**
     * Deletes all history records.
     */
    final ReadingHistoryActivity activity;

    ReadingHistoryClearSource(ReadingHistoryActivity readinghistoryactivity)
    {
        activity = readinghistoryactivity;
    }

    @Override
    public void a(@d.a.b.f_2 d.a.ae<Object> emitter)
        throws Exception
    {
        // Nothing is emitted after clearing, so subscribers get no item.
        activity.historyDao.clear();
    }
}
