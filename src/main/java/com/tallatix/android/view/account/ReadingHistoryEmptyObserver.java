package com.tallatix.android.view.account;

import android.database.DataSetObserver;

// Referenced classes of package com.tallatix.android.view.account:
//            ReadingHistoryActivity

class ReadingHistoryEmptyObserver extends DataSetObserver {

    /**
     * Switches between the empty state and the list whenever the adapter data changes.
     */
    final ReadingHistoryActivity activity;

    ReadingHistoryEmptyObserver(ReadingHistoryActivity readinghistoryactivity)
    {
        super();
        activity = readinghistoryactivity;
    }

    @Override
    public void onChanged()
    {
        super.onChanged();
        if(activity.adapter.getCount() == 0)
        {
            // 16 selects the empty status and 8 (View.GONE) hides the list. 8 and 0 below restore
            // it.
            activity.statusView.setStatus(16);
            activity.contentView.setVisibility(8);
        } else
        {
            activity.statusView.setStatus(8);
            activity.contentView.setVisibility(0);
        }
    }
}
