/*
 * Loads the history on an IO thread through ReadingHistoryListSource and delivers it on the main
 * thread to ReadingHistoryListConsumer, while ReadingHistoryEmptyObserver watches the adapter for
 * data changes. Tapping a row opens BookInfoActivity with that row's book id. The clear button
 * deletes the stored history in the background and empties the adapter at once.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.common.database.ormlite.dao.ReadingHistoryDao;
import com.tallatix.android.common.database.ormlite.table.ReadingHistoryModel;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.recharge.ReadingHistoryAdapter;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The books read lately, newest first, from the local reading history; it can be cleared.
 */
public class ReadingHistoryActivity extends BaseActivity {

    ReadingHistoryDao historyDao;
    ReadingHistoryAdapter adapter;
    TDStatusView statusView;
    ListView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_history);
        historyDao = new ReadingHistoryDao();
        statusView = (TDStatusView) findViewById(R.id.reading_history_status);
        // Sets only the text of the empty status; this line does not choose which status is
        // showing.
        statusView.setStatusText(TDStatusView.STATUS_EMPTY, getString(R.string.reading_history_empty));
        contentView = (ListView) findViewById(R.id.reading_history_list);
        adapter = new ReadingHistoryAdapter(this);
        // The observer is attached before the adapter is set and before the load starts, so it
        // sees the first fill as well as a later clear.
        adapter.registerDataSetObserver(new ReadingHistoryEmptyObserver(this));
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadingHistoryModel history = adapter.getItemAt(position);
                Intent intent = new Intent(ReadingHistoryActivity.this, BookInfoActivity.class);
                intent.putExtra("bookId", history.getBookId());
                startActivity(intent);
            }
        });
        findViewById(R.id.reading_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.reading_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete is not awaited: clearItems empties the list immediately while the
                // stored rows are removed on an IO thread.
                Observable.create(new ReadingHistoryClearSource(ReadingHistoryActivity.this))
                        .subscribeOn(Schedulers.io()).subscribe();
                adapter.clearItems();
            }
        });
        // Started last, once the adapter, observer and listeners are in place, so the results
        // reach a fully set-up list.
        Observable.create(new ReadingHistoryListSource(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ReadingHistoryListConsumer(this));
    }
}
