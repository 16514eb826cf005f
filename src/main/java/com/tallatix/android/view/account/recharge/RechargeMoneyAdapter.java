/*
 * Turns a list of RechargeMoneyInfo entries into list rows that show a name, a tip line, an amount
 * and an optional icon. It recycles row views the same way the other recharge adapter does, with a
 * holder kept in each row's tag. The icon is switched on or off for every row, so a recycled row
 * never keeps the previous entry's setting.
 */
package com.tallatix.android.view.account.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.model.json.RechargeMoneyInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心的适配器
 */
public class RechargeMoneyAdapter extends BaseAdapter {

	/** LayoutInflater */
	private LayoutInflater inflater;
	/** 数据源 */
	private List<RechargeMoneyInfo> items = new ArrayList<RechargeMoneyInfo>();

	public RechargeMoneyAdapter(Context context, List<RechargeMoneyInfo> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null, because the NullPointerException from size() is
		// swallowed.
		int count = 0;
		try {
			count = items.size();
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	public RechargeMoneyInfo getInfo(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RechargeMoneyHolder holder = null;
		// A new row is inflated and its four children are cached in a holder; a reused row reads
		// that holder back from its tag.
		if (convertView == null) {
			holder = new RechargeMoneyHolder();
			convertView = inflater.inflate(R.layout.recharge_money_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.recharge_money_item_first_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.recharge_money_item_name_tv);
			holder.tipText = (TextView) convertView.findViewById(R.id.recharge_money_item_tip_tv);
			holder.moneyText = (TextView) convertView.findViewById(R.id.recharge_money_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (RechargeMoneyHolder) convertView.getTag();
		}

		RechargeMoneyInfo info = items.get(position);
		if (info != null) {
			
			// This is an exact string match, so "0.01" shows the icon while "0.010" or "0.1" hides
			// it. A null amount throws here.
			if(info.getMoney().equals("0.01")){
				holder.icon.setVisibility(View.VISIBLE);
			}
			else{
				holder.icon.setVisibility(View.GONE);
			}
			holder.nameText.setText(info.getShowText());
			holder.tipText.setText(info.getGiftTaquan());
			// The unit 元 is appended to the amount text as it stands, for example "6" becomes
			// "6元".
			holder.moneyText.setText(info.getMoney() + "元");
		}

		return convertView;
	}

	private class RechargeMoneyHolder {
		ImageView icon;
		TextView nameText;
		TextView tipText;
		TextView moneyText;
	}

}
