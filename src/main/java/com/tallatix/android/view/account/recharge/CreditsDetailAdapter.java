/*
 * Backs a list of credit detail rows, with one row per entry showing its source, date and score.
 * Callers load data through setItems (replace by copying), appendItems (add to the end) or
 * replaceItems (adopt the caller's list itself). Each of these notifies the list afterwards so it
 * redraws. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.tallatix.android.view.account.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.result.CreditsListResultInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细adapter
 */
public class CreditsDetailAdapter extends BaseAdapter {

    private List<CreditsListResultInfo> items = new ArrayList<CreditsListResultInfo>();
    private LayoutInflater inflater;

    public CreditsDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<CreditsListResultInfo> modelData) {
        // A null list leaves the current rows in place but still triggers a redraw.
        if (modelData != null) {
            items.clear();
            items.addAll(modelData);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<CreditsListResultInfo> modelData) {
        if (modelData != null) {
            items.addAll(modelData);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        int count = 0;
        // Any failure reading the size, such as a null list set through replaceItems, reports zero
        // rows.
        try {
            count = items.size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    public Object getItem(int pos) {
        return null;
    }

    public long getItemId(int pos) {
        return pos;
    }

    public void replaceItems(List<CreditsListResultInfo> modelData) {
        // Unlike setItems, the passed list becomes the backing list, so changes the caller later
        // makes to it show up after the next redraw.
        items = modelData;
        notifyDataSetChanged();
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row inflates the layout and looks up its three labels; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.credits_detail_adapter, null);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_credits_detail_content);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_credits_detail_date);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_credits_detail_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CreditsListResultInfo model = items.get(pos);
        if (model != null) {
            viewHolder.contentText.setText(model.getSource());
            viewHolder.dateText.setText(model.getIncomeDate());
            viewHolder.countText.setText(model.getScore());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView contentText, dateText, countText;
    }
}
