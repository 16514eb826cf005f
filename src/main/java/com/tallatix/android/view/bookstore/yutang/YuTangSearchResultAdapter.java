/*
 * List adapter that binds each search result into a recycled row. The title shows the content with
 * the first occurrence of the keyword colored, the answer text is hidden when empty, counts are
 * shown as text, and the label chip row is rebuilt on every bind. The adapter reads the caller's
 * list directly, so changes to it appear after notifyDataSetChanged. setKeyword affects title and
 * label styling from the next bind.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.YuTangSearchResult;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class YuTangSearchResultAdapter extends BaseAdapter{

	

	Context context;

	String keyword;
    /**
     * The constructor replaces this initial list with the caller's list reference.
     */
    List<YuTangSearchResult.SearchResult> results =  new ArrayList<YuTangSearchResult.SearchResult>();
	public YuTangSearchResultAdapter(Context context, List<YuTangSearchResult.SearchResult> results){
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
        return results.size();
    }

	@Override
	public Object getItem(int i) {
        return results.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is just the position.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// stored in the view's tag.
		if (view == null) {
			holder = new ViewHolder();

			view = View.inflate(context, R.layout.yutang_search_adapter, null);

			

			holder.titleView = (TextView) view.findViewById(R.id.yutang_search_result_title);
			holder.contentView = (TextView) view.findViewById(R.id.yutang_search_result_content_text);
			holder.answerCountView = (TextView) view.findViewById(R.id.yutang_search_result_answerCount);
			holder.followCountView = (TextView) view.findViewById(R.id.yutang_search_result_followCount);
			holder.labelsLayout=(LinearLayout) view.findViewById(R.id.yutang_search_result_labels);

			view.setTag(holder);

		} else {
			holder = (ViewHolder)view.getTag();
		}




		if (!TextUtils.isEmpty(keyword)) {
			String content = results.get(i).getContent();
			// Matching is case-sensitive, and the content must be non-null for contains to run.
			if (content.contains(keyword)) {
				int color = context.getResources().getColor(R.color.title_text_color_selcted);
				// Only the first match is colored; for example, content "abcab" with keyword "ab"
				// colors indexes 0 to 2 and leaves the second match plain.
				int start = content.indexOf(keyword);
				int end = content.indexOf(keyword) + keyword.length();

				highlightText(content, color, start, end, holder.titleView);
			} else {
				holder.titleView.setText(results.get(i).getContent());
			}
		}else{
			holder.titleView.setText(results.get(i).getContent());
		}

		// Both branches set visibility so that a recycled row never keeps the previous item's
		// answer or hidden state.
		if(results.get(i).getAnswerContent()==null||results.get(i).getAnswerContent().length()==0){
			holder.contentView.setVisibility(View.GONE);
		}
		else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(results.get(i).getAnswerContent());
		}
		 int answerCount = results.get(i).getAnswerCount();
	     // Concatenating with the empty string passes a String, because setText(int) would treat
	     // the count as a resource id.
	     holder.answerCountView.setText(""+answerCount);
	     holder.followCountView.setText(""+results.get(i).getFollowCount());
	     // Cleared first because a recycled row still holds the chips of the item it showed
	     // before.
	     holder.labelsLayout.removeAllViews();
		if(results.get(i).getLabels()!=null&&results.get(i).getLabels().size()>0) {
			for (String label : results.get(i).getLabels()) {
				final TextView labelView = new TextView(context);

				// The height is a fixed 15 dp, while the 5 left margin is in raw pixels, unlike
				// the dp-converted padding.
				LinearLayout.LayoutParams mTextChildParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ToolUtils.dpToPx(15));
				mTextChildParames.gravity = Gravity.CENTER;
				mTextChildParames.setMargins(5, 0, 0, 0);
				labelView.setGravity(Gravity.CENTER);
				labelView.setLayoutParams(mTextChildParames);
				labelView.setPadding(ToolUtils.dpToPx(7), 0, ToolUtils.dpToPx(7), 0);
				// The single-argument setTextSize uses sp, so labels are 9 sp.
				labelView.setTextSize(9);
				if (!TextUtils.isEmpty(keyword)) {
					// An exact, case-sensitive match with the keyword gets the green text and
					// outline; every other label gets the grey one.
					if (label.equals(keyword)) {
						//选中
						labelView.setTextColor(Color.parseColor("#25c4a6"));
						labelView.setBackground(createRoundedBackground(3, 0.5f, Color.parseColor("#ffffff"), Color.parseColor("#25c4a6")));
					} else {
						//不选中
						labelView.setTextColor(Color.parseColor("#999999"));
						labelView.setBackground(createRoundedBackground(3, 0.5f, Color.parseColor("#ffffff"), Color.parseColor("#c5c5c5")));
					}
				} else {
					labelView.setTextColor(Color.parseColor("#999999"));
					labelView.setBackground(createRoundedBackground(3, 0.5f, Color.parseColor("#ffffff"), Color.parseColor("#c5c5c5")));
				}



				labelView.setText(label);
				holder.labelsLayout.addView(labelView);


			}
		}

	    return view;
	}

	class ViewHolder {
		TextView titleView;
		TextView contentView;
		TextView answerCountView;
		TextView followCountView;
		LinearLayout labelsLayout;
	}




	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	/**
	 * Radius and stroke width are in dp and converted with ToolUtils.dpToPx. color fills the
	 * rectangle and colorscolse is the stroke color.
	 */
	public GradientDrawable createRoundedBackground(int radius, float width, int color,int colorscolse) {

		GradientDrawable gradientDrawable = new GradientDrawable();

		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(ToolUtils.dpToPx(radius));

		gradientDrawable.setColor(color);
		gradientDrawable.setStroke(ToolUtils.dpToPx(width),colorscolse);

		return gradientDrawable;

	}
	/**
	 * 根据关键字改变文本中关键字的颜色
	 */
	public void highlightText(String content, int color, int start, int end, TextView textView) {
		SpannableString ss = new SpannableString(content);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		// The caller takes start and end from indexOf on the same content, so the range lies
		// inside the text. An exclusive-exclusive span does not grow if text is inserted at its
		// edges.
		ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}


}
