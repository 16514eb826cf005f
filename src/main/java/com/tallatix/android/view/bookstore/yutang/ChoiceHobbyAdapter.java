/*
 * Shows a grid of selectable labels below one title row. Position 0 is the title and each later
 * position maps to labelItems at position minus one, so the item count is the list size plus one.
 * getItemViewType picks the type, createHolder inflates the matching layout, the holder looks up
 * the views for that type, and bindHolder fills them. A tap on a label goes through
 * ChoiceHobbyLabelClickListener to the listener set by setListener. onAttachedToRecyclerView wraps
 * a GridLayoutManager's span lookup so the title takes a whole row.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceHobbyAdapter extends RecyclerView.Adapter {
    Context context;
    final int TYPE_BOY_LABEL = 2;
    final int TYPE_GIRL_LABEL = 3;
    final int TYPE_TITLE = 1;
    /**
     * Stays null until setListener is called, and label taps are dropped while it is null.
     */
    public OnLabelClickListener listener;
    List<YuTangNativeButton> titleItems = new ArrayList();
    /**
     * The constructor replaces this list with the caller's list by reference, so items the caller
     * adds later show up after notifyDataSetChanged.
     */
    List<YuTangNativeButton> labelItems = new ArrayList();

    public interface OnLabelClickListener {
        void onLabelClick(int i);
    }

    public ChoiceHobbyAdapter(Context context2, List<YuTangNativeButton> list) {
        this.context = context2;
        this.labelItems = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Type 1 gets the title layout and types 2 and 3 share the label layout; any other type gets
     * no view.
     */
    public ChoiceHobbyViewHolder createHolder(ViewGroup viewGroup, int i) {
        View inflate;
        switch (i) {
            case 1:
                // With a null parent, the layout_width and layout_height of the XML root are not
                // applied, so the layout manager supplies its default layout params instead.
                inflate = View.inflate(this.context, R.layout.adapter_choice_hobby_title, null);
                break;
            case 2:
            case 3:
                inflate = View.inflate(this.context, R.layout.adapter_choice_hobby_label, null);
                break;
            default:
                inflate = null;
                break;
        }
        return new ChoiceHobbyViewHolder(inflate, i);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ChoiceHobbyViewHolder) viewHolder, i);
    }

    /**
     * Switches on the type stored in the holder, not on the position. The position is still needed
     * to find the data.
     */
    public void bindHolder(ChoiceHobbyViewHolder choiceHobbyViewHolder, int i) {
        switch (choiceHobbyViewHolder.viewType) {
            case 1:
                // Only the title at position 0 is filled, with a fixed icon, text colour and text.
                if (i == 0) {
                    choiceHobbyViewHolder.icon.setImageResource(R.drawable.choice_hobby_label_girl);
                    choiceHobbyViewHolder.titleText.setTextColor(Color.parseColor("#ff6666"));
                    choiceHobbyViewHolder.titleText.setText("女生");
                    return;
                }
                return;
            case 2:
                // Position 0 is the title row, so labels are shifted by one
                YuTangNativeButton yuTangNativeButton = this.labelItems.get(i - 1);
                choiceHobbyViewHolder.girlLabel.setVisibility(View.VISIBLE);
                choiceHobbyViewHolder.boyLabel.setVisibility(View.GONE);
                // On screens wider than 500 as ToolUtils.getScreenWidth reports them, the label
                // gets a fixed width of ToolUtils.dpToPx(75.0f).
                if (ToolUtils.getScreenWidth() > 500) {
                    choiceHobbyViewHolder.girlLabel.getLayoutParams().width = ToolUtils.dpToPx(75.0f);
                }
                choiceHobbyViewHolder.girlLabel.setText(yuTangNativeButton.getName());
                // Type "0" binds the label unchecked in the plain colour. Any other value binds it
                // checked in the highlight colour: a label of type "1" shows checked. getType must
                // not return null here.
                if (yuTangNativeButton.getType().equals("0")) {
                    choiceHobbyViewHolder.girlLabel.setTextColor(Color.parseColor("#333333"));
                    choiceHobbyViewHolder.girlLabel.setChecked(false);
                    return;
                }
                choiceHobbyViewHolder.girlLabel.setTextColor(Color.parseColor("#ff6666"));
                choiceHobbyViewHolder.girlLabel.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * An empty label list still gives one item, the title.
     */
    public int getItemCount() {
        return this.labelItems.size() + 1;
    }

    /**
     * Position 0 is type 1 and every other position is type 2, which is the type the holder wires
     * for clicks.
     */
    public int getItemViewType(int i) {
        return i == 0 ? 1 : 2;
    }

    /**
     * Only a GridLayoutManager is changed. Its current lookup is handed to the new one, which
     * keeps using it for the label rows.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new ChoiceHobbySpanSizeLookup(this, gridLayoutManager, gridLayoutManager.getSpanSizeLookup()));
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public void setListener(OnLabelClickListener onLabelClickListener) {
        this.listener = onLabelClickListener;
    }

    /**
     * Only the views for the holder's own type are looked up, and the other view fields stay null.
     */
    public class ChoiceHobbyViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView boyLabel;
        ImageView icon;
        CheckedTextView girlLabel;
        TextView titleText;
        int viewType;

        public ChoiceHobbyViewHolder(View view, int i) {
            super(view);
            this.viewType = i;
            switch (i) {
                case 1:
                    this.icon = (ImageView) view.findViewById(R.id.choice_hobby_title_icon);
                    this.titleText = (TextView) view.findViewById(R.id.choice_hobby_title_text);
                    return;
                case 2:
                    this.boyLabel = (CheckedTextView) view.findViewById(R.id.choice_hobby_boy_label_text);
                    this.girlLabel = (CheckedTextView) view.findViewById(R.id.choice_hobby_gril_label_text);
                    // One listener is attached per holder. It reads the holder's position at click
                    // time, so a recycled holder reports the row it currently shows.
                    this.girlLabel.setOnClickListener(new ChoiceHobbyLabelClickListener(this, ChoiceHobbyAdapter.this));
                    return;
                default:
                    return;
            }
        }
    }
}
