/*
 * Builds the filter panel of a shared book-list page out of text-only radio buttons. addRow
 * appends a horizontal RadioGroup of sort or gender options to the inflated root layout, and
 * applyFilter fills a wrapping group with categories. Each button carries its option bean as its
 * tag, stamped with the row type. When a button becomes checked, the view sends a tracking event
 * for it and passes the type, id and name to the registered listener.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.ShareBookListFilter;
import com.tallatix.android.model.json.ShareBookListFilterBean;
import com.tallatix.fenshu.R;

import java.util.List;

/**
 * 书单过滤列表视图
 */
public class ShareBookListFilterView extends FrameLayout implements RadioButton.OnCheckedChangeListener{

    /**
     * These type codes are stored on each bean. They decide the padding in createRadioButton,
     * which events reportStat sends, and which field ShareListParams.update changes.
     */
    public static final int TYPE_SORT = 1;  //分类类型 - 排序
    public static final int TYPE_GENDER = 2;    //分类类型 - 图书性别
    public static final int TYPE_CATEGORY = 3;  //分类类型 - 图书分类

    private LinearLayout rootLayout;                //根视图
    private ShareBookListFlowRadioGroup flowGroup;  //自动换行的假RadioGroup
    /**
     * Set only by applyFilter with a non-null filter and never cleared, so it tells callers that
     * categories were filled at least once.
     */
    private boolean filtered;                       //是否已经执行过过滤

    /**
     * One dp in whole pixels. Padding is written as multiples of it, e.g. 8 * density on each side
     * of a row.
     */
    private int density = ToolUtils.dpToPx(1.0F);


    public ShareBookListFilterView(Context context) {
        super(context);
        initView();
    }

    public ShareBookListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ShareBookListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The layout is inflated without a parent, so the layout_ attributes of its XML root are
        // dropped and addView gives it FrameLayout's default parameters.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.share_booklist_category_filter, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_view);
        flowGroup = (ShareBookListFlowRadioGroup) rootView.findViewById(R.id.main_footer);

        addView(rootView);
    }

    public boolean isFiltered() { return filtered;}

    /**
     * 添加一行过滤器
     */
    public void addRow(List<ShareBookListFilterBean> filters, int type, int checkedIndex) {
        // A null list adds no row; an empty list still adds an empty RadioGroup.
        if (filters != null) {
            createRow(filters, type, checkedIndex);
        }
    }

    /**
     * 将自动换行的RadioGroup初始化为过滤后的数据
     * @param filter    过滤后的数据
     */
    public void applyFilter(ShareBookListFilter filter) {
        if (filter != null) {
            // filtered becomes true even when the category list turns out to be null or empty.
            filtered = true;
            populateFlowGroup(filter.getCategoryList(), TYPE_CATEGORY);
        }
    }

    //将给定的过滤后的分类信息填充到FlowRadioGroup中
    private void populateFlowGroup(List<ShareBookListFilterBean> filters, int type) {
        // Old category buttons are removed first, so each call replaces the group's content
        // instead of appending to it.
        flowGroup.removeAllViews();

        if (filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i ++) {
                ShareBookListFilterBean bean = filters.get(i);
                flowGroup.addView(createRadioButton(bean, type));
            }

            // Checking the first category fires onCheckedChanged, so the listener is notified as
            // if the user had picked it.
            RadioButton radioButton = (RadioButton) flowGroup.getChildAt(0);
            radioButton.setChecked(true);
        }
    }
    //创建一行RadioButton并添加到根视图中
    private void createRow(List<ShareBookListFilterBean> filters, int type, int checkedIndex) {
        RadioGroup rg = new RadioGroup(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rg.setOrientation(RadioGroup.HORIZONTAL);
        rg.setGravity(Gravity.CENTER_VERTICAL);
        rg.setLayoutParams(layoutParams);
        rg.setPadding(8 * density, 0, 8 * density, 0);

        for (int i = 0; i < filters.size(); i ++) {
            rg.addView(createRadioButton(filters.get(i), type));
        }
        rootLayout.addView(rg);
        // getChildAt returns null for an index outside the row, and then nothing is checked. A
        // valid index is checked here, which already triggers the listener and a tracking event
        // during setup.
        RadioButton checkedRadio = (RadioButton)rg.getChildAt(checkedIndex);
        if (checkedRadio != null) {
            checkedRadio.setChecked(true);
        }
    }
    //创建一个RadioButton
    private RadioButton createRadioButton(ShareBookListFilterBean bean, int type) {
        RadioButton rb = new RadioButton(getContext());
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        // Category buttons get padding only. Sort and gender buttons also get a 9dp right margin,
        // and when getScreenWidth() is 480 or less their side padding drops from 10dp to 6dp.
        if (type == TYPE_CATEGORY) {
            rb.setPadding(10 * density, 3 * density, 10 * density, 3 * density);
        } else {
            lp.rightMargin = ToolUtils.dpToPx(9.0F);
            if (ToolUtils.getScreenWidth() <= 480) {
                rb.setPadding(6 * density, 3 * density, 6 * density, 3 * density);
            } else {
                rb.setPadding(10 * density, 3 * density, 10 * density, 3 * density);
            }
        }
        rb.setLayoutParams(lp);
        rb.setText(bean.getName());
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        // A transparent button drawable hides the radio mark, leaving the text on the background
        // drawable as the visible control.
        rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        rb.setSingleLine();
        rb.setTextColor(getResources().getColorStateList(R.color.category_filter_tab_color));
        rb.setBackgroundResource(R.drawable.share_booklist_radiobutton_bg);
        rb.setGravity(Gravity.CENTER);

        // The type is written onto the bean object itself, so a bean passed for two types keeps
        // the last one.
        bean.setType(type);
        rb.setTag(bean);
        rb.setOnCheckedChangeListener(this);
        return rb;
    }

    /*
     * -------过滤器监听器----------------------
     */
    public interface OnFilterChangeListener {

        public void onFilterChanged(int filterType, int id, String name);
    }

    public OnFilterChangeListener listener;

    public void setListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking also calls this method for the button that loses its check; only the newly
        // checked button is acted on.
        if (checked) {
            ShareBookListFilterBean bean = (ShareBookListFilterBean) compoundButton.getTag();

            reportStat(bean);
            if (listener != null) {
                listener.onFilterChanged(bean.getType(), bean.getId(), bean.getName());
            }
        }
    }
    /**
     * Sort ids 0, 1 and 2 and gender ids 98, 122, 79 and 270 each send their own event name. Other
     * ids, category buttons and a null bean send nothing.
     */
    private void reportStat(ShareBookListFilterBean bean) {
        if (bean != null) {
            switch (bean.getType()) {
                case ShareBookListFilterView.TYPE_SORT:
                    if (bean.getId() == 0) {
                        EventTracker.trackEvent("booklist_hottest");
                    } else if (bean.getId() == 1) {
                        EventTracker.trackEvent("booklist_newest");
                    } else if (bean.getId() == 2) {
                        EventTracker.trackEvent("booklist_collect");
                    }
                    break;

                case ShareBookListFilterView.TYPE_GENDER:
                    if (bean.getId() == 98) {
                        EventTracker.trackEvent("booklist_boy");
                    } else if (bean.getId() == 122) {
                        EventTracker.trackEvent("booklist_girl");
                    } else if (bean.getId() == 79) {
                        EventTracker.trackEvent("booklist_publish");
                    }else if (bean.getId() == 270) {
                        EventTracker.trackEvent("booklist_lightnovel");
                    }
                    break;
            }
        }
    }
}
