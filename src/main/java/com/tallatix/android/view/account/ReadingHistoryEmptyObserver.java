/*
 * Watches ReadingHistoryActivity's adapter and switches between the empty-state status view and
 * the content view whenever the data set changes.
 */
package com.tallatix.android.view.account;

import android.database.DataSetObserver;
import android.view.View;

import com.tallatix.android.view.customControls.TDStatusView;

// Referenced classes of package com.tallatix.android.view.account:
//            ReadingHistoryActivity

class ReadingHistoryEmptyObserver extends DataSetObserver {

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
        // A zero count shows the empty status and hides the content with GONE. Any other count
        // hides the status and shows the content, so this method never leaves both visible.
        if(activity.adapter.getCount() == 0)
        {
            activity.statusView.setStatus(TDStatusView.STATUS_EMPTY);
            activity.contentView.setVisibility(View.GONE);
        } else
        {
            activity.statusView.setStatus(TDStatusView.STATUS_GONE);
            activity.contentView.setVisibility(View.VISIBLE);
        }
    }
}
