/*
 * Adapts a list of host records for the main host list on the debug screen, filling a host text
 * and a code text per row. Rows are recycled through a holder kept in the view tag. Each row's
 * host is compared with the host that the application's resolver returns for the server host. The
 * matching row is marked with a (Current) suffix.
 */
package com.tallatix.android.view.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.HostBean;
import com.tallatix.fenshu.R;

import java.util.List;

public class MainHostAdapter extends BaseAdapter {
    private Context context;
    private List<HostBean> hosts;
    private LayoutInflater inflater;

    public MainHostAdapter(Context context, List<HostBean> hostList) {
        this.context = context;
        this.hosts = hostList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int i = 0;
        // A null list is caught and gives a count of zero instead of throwing.
        try {
            i = this.hosts.size();
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // A bad position or a null list returns null rather than throwing.
        try {
            obj = this.hosts.get(position);
        } catch (Exception e) {
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflater;
        ViewHolder holder;
        // Inflation happens only without a recycled view. A recycled view brings its holder back
        // from the tag.
        if (convertView == null) {
            ViewHolder holder2 = new ViewHolder();
            inflater = this.inflater.inflate(R.layout.webworkdebug_mainhost_item, null);
            holder2.hostView = (TextView) inflater.findViewById(R.id.tv_webworkdebug_mainhost);
            holder2.stateView = (TextView) inflater.findViewById(R.id.tv_webworkdebug_mainhost_state);
            inflater.setTag(holder2);
            holder = holder2;
        } else {
            inflater = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        HostBean hostBean = this.hosts.get(position);
        if (!TextUtils.isEmpty(hostBean.getHost())) {
            // The server host is resolved on every bind and compared with the row's host. For
            // example, when the resolver returns this row's host, the row reads that host followed
            // by (Current).
            if (ApplicationData.instance.getAnalysisHost().resolveHost(ToolUtils.getServerHost()).equals(hostBean.getHost())) {
                holder.hostView.setText(hostBean.getHost() + "(Current)");
            } else {
                holder.hostView.setText(hostBean.getHost());
            }
        } else {
            // A null or empty host is shown as the placeholder 空.
            holder.hostView.setText("空");
        }
        // Prefixing an empty string makes the code a String, so setText is given text rather than
        // whatever type getCode returns.
        holder.stateView.setText("" + hostBean.getCode());
        return inflater;
    }

    /**
     * Caches the two text views of a row so rebinding a recycled row needs no view lookups.
     */
    private class ViewHolder {
        TextView hostView;
        TextView stateView;
    }
}
