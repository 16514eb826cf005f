/*
 * Lists VIP ranks from a list supplied by the caller, one row per entry with a level image loaded
 * by Glide, the experience value and the privilege text. Rows are recycled through a ViewHolder
 * kept in the view's tag. The list is used as given, with no copy and no method to replace it, so
 * its size and order are whatever the caller holds.
 */
package com.tallatix.android.view.account.recharge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.RankVipResultInfo;
import com.tallatix.fenshu.R;

import java.util.List;

public class RankVipAdapter extends BaseAdapter {
    private List<RankVipResultInfo> items;
    /**
     * The inflater is built from the application context, not from the activity.
     */
    private LayoutInflater inflater = LayoutInflater
            .from(ApplicationData.instance);
    private Activity activity ;

    public RankVipAdapter(Activity activity,List<RankVipResultInfo> items) {
        this.activity = activity ;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null, since the count is read directly from it.
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.rank_vip_adapter, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.adapter_rank_vip_iv);
            viewHolder.valuesText = (TextView) convertView.findViewById(R.id.adapter_rank_vip_values);
            viewHolder.privilegeText = (TextView) convertView.findViewById(R.id.adapter_rank_vip_privilege);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RankVipResultInfo info = items.get(pos);
        // The entry's image path is appended to the server address to form the URL. Glide is bound
        // to the activity, so loads follow its lifecycle, and a new load replaces any earlier
        // request on a recycled image view.
        String imageLoc = ToolUtils.getServerAddress() + info.getLevelImgPath();
        Glide.with(activity).load(imageLoc).into(viewHolder.icon);
        // Appending an empty string gives a String, so the text overload of setText is used.
        viewHolder.valuesText.setText(info.getExp()+"");
        viewHolder.privilegeText.setText(info.getPrivilege());
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView valuesText;
        TextView privilegeText;
    }
}
