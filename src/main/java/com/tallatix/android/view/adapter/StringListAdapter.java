/*
 * Plain list adapter that shows each string of a fixed array in one text row, reusing row views
 * through a cached holder.
 */
package com.tallatix.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.fenshu.R;

/**
 * @Description: 通用.字符串列表Adapter
 */

public class StringListAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private String[] items;

	public StringListAdapter(Context context_, String[] items_)
	{

		inflater = LayoutInflater.from(context_);
		items = items_;
	}

	@Override
	public int getCount()
	{

		// The same argument is passed twice, so this is just the array length.
		return Math.min(items.length, items.length);
	}

	@Override
	public Object getItem(int position)
	{

		// The index wraps modulo the length, so position 4 with 3 items returns items[1]; getView
		// uses the position as it is.
		return items[position % items.length];
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		TextViewHolder viewHolder = null;

		// A new row inflates the layout once and stores its text view in a holder tag, ready for
		// reuse.
		if (convertView == null)
		{
			viewHolder = new TextViewHolder();
			convertView = inflater.inflate(R.layout.dialog_listview_adapter, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.dialog_listview_adapter_tv_setting);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TextViewHolder) convertView.getTag();
		}

		viewHolder.textView.setText(items[position]);
		convertView.setTag(viewHolder);

		return convertView;
	}

	private class TextViewHolder
	{

		TextView textView;
	}

}
