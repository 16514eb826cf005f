/*
 * Grid adapter for bulk-buy choices. Each cell shows an option's text and gets a distinct border
 * and colour when it is at selectedPosition. A small extra label appears only when the option has
 * sup text. setSelectedPosition stores a new index and redraws, so the selection lives in the
 * adapter, not in the items.
 */
package com.tallatix.android.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatix.android.model.json.BookBulkBuyButtonInfo;
import com.tallatix.android.view.customControls.RoteTextView;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量购买
 */
public class BookBulkBuyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<BookBulkBuyButtonInfo> items;

	/**
	 * This is 0 until setSelectedPosition is called, so the first cell starts highlighted.
	 */
	private int selectedPosition;
	
	private Context context;

	public BookBulkBuyAdapter(Context context_, List<BookBulkBuyButtonInfo> items_) {
		context = context_;
		inflater = LayoutInflater.from(context_);
		items = new ArrayList<BookBulkBuyButtonInfo>();
		// The caller's list is held by reference, so later changes to it show after
		// notifyDataSetChanged.
		items = items_;
	}

	@Override
	public int getCount() {

		int gridCount = 0;
		try {
			// A null list throws here and is caught, which gives a count of 0.
			gridCount = items.size();
		} catch (Exception e) {
		}
		return gridCount;
	}

	@Override
	public Object getItem(int position) {

		return getItemAt(position);
	}

	public BookBulkBuyButtonInfo getItemAt(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BookItemViewHolder viewHolder = null;
		// Cells are reused. A new cell inflates the layout and caches its two text views in a
		// holder stored as the view's tag.
		if (convertView == null) {
			viewHolder = new BookItemViewHolder();
			convertView = inflater.inflate(R.layout.dialog_bookbulkbuy_grid_item, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.dialog_book_bulkbuy_grid_item_btn);
			viewHolder.supTextView = (RoteTextView) convertView.findViewById(R.id.dialog_book_bulkbuy_grid_item_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BookItemViewHolder) convertView.getTag();
		}
		BookBulkBuyButtonInfo item = items.get(position);
		if (item != null) {
			// Both branches set background and colour because a recycled cell may still carry the
			// other state.
			if (position == selectedPosition) {
				viewHolder.textView.setBackgroundResource(R.drawable.bookbulkbuy_button_border);
				viewHolder.textView.setTextColor(context.getResources().getColor(R.color.comm_color));
			} else {
				viewHolder.textView.setBackgroundResource(R.drawable.dialog_bookbulkbuy_num_border);
				viewHolder.textView.setTextColor(context.getResources().getColor(R.color.comm_text_h1_color));
			}
			viewHolder.textView.setText(item.getText());
			// Null or empty sup text hides the label. It is hidden explicitly because a reused
			// cell may have shown one before.
			if(TextUtils.isEmpty(item.getSupText())){
				viewHolder.supTextView.setVisibility(View.GONE);
			}else{
				viewHolder.supTextView.setVisibility(View.VISIBLE);
				viewHolder.supTextView.setText(item.getSupText());
			}
		}
		return convertView;
	}

	private class BookItemViewHolder {
		TextView textView;
		RoteTextView supTextView;
	}
	
	/**
	 * There is no range check, so a value that matches no position, such as -1, leaves every cell
	 * unhighlighted.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
		notifyDataSetChanged();
	}

}
