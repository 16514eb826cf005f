/*
 * Fetches the label list into labels, the same list the grid adapter shows, so whatever is put in
 * labels is what the grid displays. A label counts as ticked when its type is "1". Submit gathers
 * the ticked labels into selectedLabels and sends their ids joined with commas, and
 * ChoiceHobbySubmitCallback receives the answer.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CommunityApi;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.model.json.result.ChoiceHobbyResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The YuTang labels the user likes: a grid of labels to tick; saving sends their ids and keeps
 * them as the book bar's buttons.
 */
public class YuTangChoiceHobbyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same list object the adapter shows, so it is changed in place and never replaced.
     */
    final List<YuTangNativeButton> labels = new ArrayList<YuTangNativeButton>();
    /**
     * Refilled on each submit; the submit callback can read it from this field.
     */
    final List<YuTangNativeButton> selectedLabels = new ArrayList<YuTangNativeButton>();
    ChoiceHobbyAdapter adapter;
    TDStatusView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutang_choice_hobby);
        statusView = (TDStatusView) findViewById(R.id.choice_hobby_status);
        statusView.setActionListener(new ChoiceHobbyStatusListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.choice_hobby_list);
        // Three labels per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ChoiceHobbyAdapter(this, labels);
        adapter.setListener(new ChoiceHobbyItemClickListener(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.choice_hobby_back).setOnClickListener(this);
        findViewById(R.id.choice_hobby_submit).setOnClickListener(this);
        loadLabels();
    }

    void loadLabels() {
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        retrofit2.Call<RetrofitResult<ChoiceHobbyResult>> call = new LoginPromptHelper().buildRequest(null)
                .create(CommunityApi.class).fetchLabels();
        addCall(call);
        call.enqueue(new ChoiceHobbyCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from the submit button.
        if (v.getId() == R.id.choice_hobby_back) {
            finish();
            return;
        }
        // Cleared first so a second submit does not count labels twice.
        selectedLabels.clear();
        StringBuilder ids = new StringBuilder();
        for (YuTangNativeButton label : labels) {
            if ("1".equals(label.getType())) {
                selectedLabels.add(label);
                // Ids are joined by commas with no leading comma: labels 7 and 9 give "7,9".
                ids.append(ids.length() == 0 ? "" : ",").append(label.getId());
            }
        }
        // With nothing ticked, a toast is shown and no request is sent.
        if (selectedLabels.isEmpty()) {
            ToolUtils.showToast(getString(R.string.choice_hobby_none), false);
            return;
        }
        retrofit2.Call<RetrofitResult> call = new LoginPromptHelper().buildRequest(null)
                .create(CommunityApi.class).fetchPersonalSet(ids.toString());
        addCall(call);
        call.enqueue(new ChoiceHobbySubmitCallback(this));
    }
}
