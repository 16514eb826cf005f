/*
 * Collects a contact number for a faulty chapter and sends it in one asynchronous request. The
 * book id, chapter id and chapter name come from the starting intent; submit sends the ids, the
 * trimmed number and a network type to ChapterErrorApi, and ChapterErrorCallback handles the
 * answer.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.ChapterErrorApi;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.fenshu.R;

/**
 * The chapter error report, opened from the reader's more menu with the book and chapter: sends
 * the reader's contact number and network type to the server with them.
 */
public class ChapterErrorActivity extends BaseActivity implements View.OnClickListener {
    private String bookId;
    private String chapterId;
    private EditText phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_error);
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        ((TextView) findViewById(R.id.chapter_error_chapter_name)).setText(getIntent().getStringExtra("chapterName"));
        phoneText = (EditText) findViewById(R.id.chapter_error_phone);
        findViewById(R.id.chapter_error_back).setOnClickListener(this);
        findViewById(R.id.chapter_error_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chapter_error_back) {
            finish();
        } else if (v.getId() == R.id.chapter_error_submit) {
            // The numeric type from ToolUtils as text, or an empty string when not connected; a
            // connected type 1 goes as "1".
            String network = ToolUtils.getNetworkInfo().isConnectToNetwork()
                    ? String.valueOf(ToolUtils.getNetworkInfo().getType()) : "";
            // Each tap sends a new request; an empty number field goes as an empty string after
            // trim().
            new LoginPromptHelper().buildRequest(null).create(ChapterErrorApi.class)
                    .reportChapterError(bookId, chapterId, phoneText.getText().toString().trim(), network)
                    .enqueue(new ChapterErrorCallback(this));
        }
    }
}
