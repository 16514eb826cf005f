/*
 * Shows a dialog that lists the given strings through StringListAdapter. The constructor stores
 * items and context and then calls show(), which runs onCreate to inflate the layout, fill the
 * list and attach the Back-key handler.
 */
package com.tallatix.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.android.view.adapter.StringListAdapter;
import com.tallatix.fenshu.R;

public class ListDialog extends BaseDialog {

    private ListView listView;
    private String[] items = null;
    private Context context = null;

    public ListDialog(Context context, String[] items){
        super(context, R.style.TANCStyle);
        // items and context must be assigned before show(), because show() runs onCreate on first
        // display and onCreate reads both.
        this.items = items;
        this.context = context;
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_listview_layout);
        listView = (ListView) this.findViewById(R.id.dialog_listview_layout_lv_custom);
        listView.setAdapter(new StringListAdapter(context, items));
        listView.setOnKeyListener(new ListDialogKeyListener(this));
    }

    /**
     * Works only after onCreate has run, which the constructor's show() triggers; before that,
     * listView is null.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }
}
