/*
 * Turns a list of RechargeMainInfo entries into list rows, each showing an icon, a name and a line
 * of description. Rows are recycled: getView builds a holder of child views the first time, stores
 * it in the row's tag, and reads it back on later reuse. The entry's numeric type code picks which
 * drawable and string resource go into the icon and name through a fixed switch. The description
 * always comes straight from the entry.
 */
package com.tallatix.android.view.account.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.RechargeMainInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心的适配器
 */
public class RechargeMainAdapter extends BaseAdapter {

	/** LayoutInflater */
	private LayoutInflater inflater;
	/** 数据源 */
	private List<RechargeMainInfo> items = new ArrayList<RechargeMainInfo>();

	/**
	 * Keeps the caller's list reference itself rather than a copy, so later edits to that list
	 * reach this adapter.
	 */
	public RechargeMainAdapter(Context context, List<RechargeMainInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list makes size() throw; the exception is caught, so the count stays 0 and the
		// list shows nothing.
		int count = 0;
		try {
			count = items.size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Delegates to getInfo, which throws IndexOutOfBoundsException for a position outside the
		// list.
		return getInfo(position);
	}

	public RechargeMainInfo getInfo(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeMainHolder holder = null;
		// Only a fresh row pays for inflation and findViewById; a recycled row gets the same
		// holder back from its tag.
		if (convertView == null) {
			holder = new RechargeMainHolder();
			convertView = inflater.inflate(R.layout.recharge_main_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.recharge_main_item_name_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.recharge_main_item_name_tv);
			holder.infoText = (TextView) convertView.findViewById(R.id.recharge_main_item_info_tv);
			convertView.setTag(holder);
		} else {
			holder = (RechargeMainHolder) convertView.getTag();
		}

		RechargeMainInfo info = items.get(position);
		// A null entry leaves the row exactly as inflated or as last recycled.
		if (info != null) {
			switch(info.getType()){
			case 101:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_rechargecard);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_rechargcard));
				
				break;
			case 102:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_gamecard);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_gamecard));
				
				break;
			case 136:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_message);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_message));
				
				break;
			case 3011:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_qq);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_qqpay));
				
				break;
			case 6004:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_wechat);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_wechat));
				
				break;
			case 2031:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_bank);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_bank));
				
				break;
			case 6001:
				holder.icon.setBackgroundResource(R.drawable.recharge_main_alipay);
				holder.nameText.setText(ToolUtils.getString(R.string.recharge_main_type_alipay));
				
				break;
			// Type codes outside the cases above leave the icon and name set to whatever the row
			// held before.
			default:
				break;
			}
			
			holder.infoText.setText(info.getInfotext());
		}

		return convertView;
	}

	/**
	 * Caches the three child views of one row so a recycled row needs no lookups.
	 */
	private class RechargeMainHolder {
		ImageView icon;
		TextView nameText;
		TextView infoText;
	}

}
