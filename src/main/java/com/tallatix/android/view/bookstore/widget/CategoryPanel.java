/*
 * Inflates the category_view layout and binds one CategoryData.SubCategory to it: a title and
 * color piece chosen from the bind position, a tag grid fed through CategoryTagAdapter, and a line
 * showing the new-book count. Tapping a tag starts CategoryBookListActivity with that tag's name
 * and id. Tapping the count line starts CategoryNewBookListActivity with the label and parent id
 * stored by the last bind, or shows a toast when the count is zero or less. bind must run before
 * any click, since both click handlers read fields it sets. The context must be a TDMainActivity,
 * because both handlers cast it to start activities.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.TagBean;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.android.view.bookstore.CategoryNewBookListActivity;
import com.tallatix.android.view.bookstore.adapter.CategoryTagAdapter;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class CategoryPanel implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Opaque ARGB fills for the color piece, one per category kind; applyType also uses COLOR_MALE
     * as the fallback for unknown positions.
     */
    private static final int COLOR_MALE = 0xff86abf2;
    private static final int COLOR_FEMALE = 0xffff6b77;
    private static final int COLOR_PUBLISH = 0xfffaaa47;
    private View rootView;
    private TextView titleView;
    private TextView updateView;
    private View tagColorPiece;
    private Context context;
    private CategoryTagAdapter adapter;
    private String parentId;
    private int newbookCount;
    /**
     * Read by index in applyType: index 0 for male, 1 for female and 2 for publish. newBookLabels
     * uses the same order, and the chosen label becomes the title extra of the new-book list.
     */
    private String[] typeNames = new String[]{"男生网文", "女生网文", "出版分类",};
    private String[] newBookLabels = new String[]{"男频本周新增", "女频本周新增", "出版本周新增",};
    /**
     * 分类界面的类型：男生，女生，出版
     */
    private int categoryType;
    private String newBookTitle;

    public CategoryPanel(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the caller attaches getView() to its own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.category_view, null);
        adapter = new CategoryTagAdapter(context);

        GridView gridView = (GridView) rootView.findViewById(R.id.gridview_tag);
        tagColorPiece = rootView.findViewById(R.id.tag_color_piece);
        titleView = (TextView) rootView.findViewById(R.id.title);
        updateView = (TextView) rootView.findViewById(R.id.update);

        gridView.setOnItemClickListener(this);
        updateView.setOnClickListener(this);

        gridView.setAdapter(adapter);
    }

    /**
     * Overwrites the parent id, the count, the type, the tags and the update text, so a reused
     * panel can be bound again. The position picks the kind through applyType. Example: a
     * newbookCount of 12 fills the new_update_book format string with 12.
     */
    public void bind(CategoryData.SubCategory category, int position) {
        parentId = category.getParentId();
        newbookCount = category.getNewbookCount();
        applyType(position);
        adapter.setData(category.getCategoriesList());
        updateView.setText(context.getString(R.string.new_update_book, newbookCount));
    }

    public View getView() {
        return rootView;
    }

    /**
     * 设置类型
     */
    private void applyType(int position) {
        // Maps the bind position to title, label, categoryType and color. Positions 0 and 1 give
        // male (type 1), 3 and 4 give female (type 2), and 2 and 5 give publish (type 3). Any
        // other position logs, leaves the title empty and the color COLOR_MALE, and keeps
        // newBookTitle and categoryType from the previous bind.
        String title = "";
        int colorId = COLOR_MALE;
        switch (position) {
            case 0:
            case 1:
                title = typeNames[0];
                newBookTitle = newBookLabels[0];
                categoryType = 1;
                colorId = COLOR_MALE;
                break;
            case 2:
            case 5:
                title = typeNames[2];
                newBookTitle = newBookLabels[2];
                categoryType = 3;
                colorId = COLOR_PUBLISH;
                break;
            case 3:
            case 4:
                title = typeNames[1];
                newBookTitle = newBookLabels[1];
                categoryType = 2;
                colorId = COLOR_FEMALE;
                break;
            default:
                ToolUtils.log("tadu", "Invalid Model");
                break;
        }
        titleView.setText(title);
        // The color piece's background must be a GradientDrawable for this cast; setColor recolors
        // that drawable in place.
        GradientDrawable bgDrawable = (GradientDrawable) tagColorPiece.getBackground();
        bgDrawable.setColor(colorId);
    }

    /**
     * Only logs when categoryType is outside 1 to 3, for example 0 before any valid position was
     * bound. It changes no state and does not stop the click that calls it.
     */
    private void checkType() {
        switch (categoryType) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                ToolUtils.log("tadu", "Missing Type");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Positions at or beyond getTagCount() are ignored, so only cells backed by a tag open a
        // list.
        if (position < adapter.getTagCount()) {
            TagBean tag = (TagBean) adapter.getItem(position);
            if (tag != null) {
                String categoryName = tag.getCategoryName();
                String categoryID = tag.getCategoryId();
                // Opens the tag's book list with the tag name as title and the tag id. The cast
                // below throws if the panel's context is not a TDMainActivity.
                Intent intent = new Intent(context,
                        CategoryBookListActivity.class);
                intent.putExtra("category_book_list_title",
                        categoryName);
                intent.putExtra("category_book_list_id",
                        categoryID);
                ((TDMainActivity) context).startActivity(intent);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.update:
                // A count of zero or less shows the no-update toast instead of opening the list.
                // newBookTitle and parentId come from the last bind and its applyType call.
                if (newbookCount > 0) {
                    checkType();
                    Intent intent = new Intent(context,
                            CategoryNewBookListActivity.class);
                    intent.putExtra(
                            "category_book_list_title",
                            newBookTitle);
                    intent.putExtra(
                            "category_new_book_list_id",
                            parentId);
                    ((TDMainActivity) context).startActivity(intent);
                } else {
                    ToolUtils.showToast("暂无更新", false);
                }
                break;
            default:
                ToolUtils.log("tadu", "Missing ID");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
