/*
 * Single-choice list adapter over a string array. Each row shows one string with a radio image,
 * which is checked only for the row at selectedIndex. That index is set once, in the constructor.
 */
package com.tallatix.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.fenshu.R;

/**
 * @Description: 通用.设置单选择列表Adapter
 */

public class SingleChoiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;

	private int selectedIndex = 0;

	public SingleChoiceAdapter(Context context_, String[] items_, int selectedIndex_) {

		inflater = LayoutInflater.from(context_);
		items = items_;
		selectedIndex = selectedIndex_;
	}

	@Override
	public int getCount() {

		// Both arguments are the same, so the count is simply the array length.
		return Math.min(items.length, items.length);
	}

	@Override
	public Object getItem(int position) {

		// The index wraps modulo the length, so position 5 with 3 items returns items[2], whereas
		// getView indexes the array directly.
		return items[position % items.length];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChoiceViewHolder viewHolder = null;

		// Rows are reused. A new row inflates the layout and caches its text and image views in a
		// holder stored as the tag.
		if (convertView == null) {
			viewHolder = new ChoiceViewHolder();
			convertView = inflater.inflate(R.layout.dialog_listview_single_adapter, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.dialog_listview_single_adapter_tv_setting);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.dialog_listview_single_adapter_iv_setting);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChoiceViewHolder) convertView.getTag();
		}

		viewHolder.textView.setText(items[position]);
		// Both images are set explicitly because a recycled row may still show the other state.
		if (selectedIndex == position) {
			viewHolder.imageView.setImageResource(R.drawable.singlebutton_h_w);
		} else {
			viewHolder.imageView.setImageResource(R.drawable.singlebutton);
		}
		convertView.setTag(viewHolder);

		return convertView;
	}

	private class ChoiceViewHolder {

		TextView textView;
		ImageView imageView;
	}

}
