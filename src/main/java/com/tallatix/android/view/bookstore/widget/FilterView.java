/*
 * Builds the category filter panel from CategoryFilterData and turns the user's picks into
 * list-request parameters. bindData creates one row per filter kind: a horizontally scrolling
 * RadioGroup of tab buttons followed by a thin divider, with a starting button checked in each
 * row. Every button carries its CategoryFilterTabBean, stamped with the row type, as its tag. When
 * the user presses a button, onTabSelected writes the tab id into the shared CategoryListParams,
 * records a display name in FilterState, and posts the params on the default EventBus. bindData
 * must run first because params is created there.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.CategoryFilterTabBean;
import com.tallatix.android.model.json.CategoryListParams;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Row types are stamped on each tab bean by createTabButton and read back only in
     * onTabSelected's switch.
     */
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_ACTIVITY = 2;
    private static final int TYPE_STATUS = 3;
    private static final int TYPE_SORT = 4;
    private static final int TYPE_CHARS = 5;
    private static final int TYPE_DATE = 6;

    private LinearLayout rootLayout;

    private int dpUnit = ToolUtils.dpToPx(1.0F);
    /**
     * Set once bindData receives non-null data, and never cleared afterwards.
     */
    private boolean hasData;
    private FilterState state = new FilterState();

    /**
     * Created in bindData and then changed in place by onTabSelected; the same object is posted
     * with every change.
     */
    private CategoryListParams params;

    public FilterView(Context context) {
        super(context);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_category_filter, null);
        rootLayout = (LinearLayout) view.findViewById(R.id.root_view);
        addView(view);
    }

    public boolean isDataLoaded() {
        return hasData;
    }

    public void bindData(CategoryFilterData data, String categoryId, String thirdId) {
        // Params are reset for each bind, so earlier selections are dropped; the rest are the list's first request's.
        params = new CategoryListParams(categoryId, thirdId);
        // With null data only params is reset: no rows are built, and hasData keeps its earlier
        // value.
        if (data != null) {
            hasData = true;
            // Rows are appended to rootLayout in this order. Only the category row starts on the
            // tab whose id equals thirdId; the other rows start on their first tab, or for sorting
            // on the third entry.
            addTabsWithSelection(data.getThirdCategory(), TYPE_CATEGORY, thirdId);
            addTabs(data.getActivityType(), TYPE_ACTIVITY);
            addTabs(data.getBookStatus(), TYPE_STATUS);
            addTabs(buildPriceTabs(), TYPE_CHARS);
            addTabs(buildYearTabs(data.getDates()), TYPE_DATE);
            addTabs(data.getSortType(), TYPE_SORT);
        }
    }

    /**
     * Puts an id "0" tab first, whose pick clears the date name in FilterState, then adds one tab
     * per year. For example, "2015" becomes id "2015" named "2015年". years must not be null; an
     * empty list gives just the first tab.
     */
    private List<CategoryFilterTabBean> buildYearTabs(List<String> years) {
        List<CategoryFilterTabBean> tabs = new ArrayList<>();
        CategoryFilterTabBean allFilter = new CategoryFilterTabBean();
        allFilter.setId("0");
        allFilter.setName("全部");
        tabs.add(allFilter);

        for (String year : years) {
            CategoryFilterTabBean pub = new CategoryFilterTabBean();
            pub.setId(year);
            pub.setName(year + "年");
            tabs.add(pub);
        }
        return tabs;
    }

    /**
     * These ids go through Integer.parseInt when picked, so they must stay numeric. "0" is the
     * unfiltered choice, and "4" down to "1" are listed from the highest count band to the lowest.
     */
    private List<CategoryFilterTabBean> buildPriceTabs() {
        List<CategoryFilterTabBean> tabs = new ArrayList<>();
        CategoryFilterTabBean allFilter = new CategoryFilterTabBean();
        allFilter.setId("0");
        allFilter.setName("全部");
        tabs.add(allFilter);

        CategoryFilterTabBean upper200 = new CategoryFilterTabBean();
        upper200.setId("4");
        upper200.setName("200万字以上");
        tabs.add(upper200);

        CategoryFilterTabBean range3 = new CategoryFilterTabBean();
        range3.setId("3");
        range3.setName("100万-200万");
        tabs.add(range3);

        CategoryFilterTabBean range2 = new CategoryFilterTabBean();
        range2.setId("2");
        range2.setName("50万-100万");
        tabs.add(range2);

        CategoryFilterTabBean range1 = new CategoryFilterTabBean();
        range1.setId("1");
        range1.setName("50万字以下");
        tabs.add(range1);
        return tabs;
    }

    private void addTabs(List<CategoryFilterTabBean> tabs, int type) {
        addTabsWithSelection(tabs, type, null);
    }

    /**
     * customId picks the starting button by matching a tab id; null or no match leaves position 0.
     * The nesting is HorizontalScrollView, then a 40dp-high LinearLayout, then the RadioGroup, so
     * a row wider than the screen scrolls sideways.
     */
    private void addTabsWithSelection(List<CategoryFilterTabBean> tabs, int type, String customId) {
        RadioGroup rg = new RadioGroup(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        HorizontalScrollView hsv = new HorizontalScrollView(getContext());
        hsv.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, ToolUtils.dpToPx(40.0F));
        hlp.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout hll = new LinearLayout(getContext());
        hsv.addView(hll, hlp);

        rg.setOrientation(LinearLayout.HORIZONTAL);
        lp.gravity = Gravity.CENTER_VERTICAL;
        rg.setLayoutParams(lp);
        rg.setPadding(4 * dpUnit, 0, 4 * dpUnit, 0);

        int index = 0;
        for (int i = 0; i < tabs.size(); i++) {
            // Sort tabs skip the first two entries and are separated by spacers
            if (type == TYPE_SORT) {
                if (i > 1) {
                    rg.addView(createTabButton(tabs.get(i), type));
                }
            } else {
                rg.addView(createTabButton(tabs.get(i), type));
            }

            // The match is by tab position, which equals child position only in non-sort rows;
            // sort rows ignore index when checking below.
            if (customId != null && TextUtils.equals(customId, tabs.get(i).getId())) {
                index = i;
            }
            // Worked case: five sort tabs give the children spacer, spacer, tab 2, spacer, tab 3,
            // spacer, tab 4. The last tab gets no trailing spacer.
            if (type == TYPE_SORT && i != tabs.size() - 1) {
                rg.addView(createSpacer());
            }
        }

        hll.addView(rg);
        rootLayout.addView(hsv);
        rootLayout.addView(createDivider());

        // For sort tabs the first button follows two spacers
        RadioButton rb = (RadioButton) rg.getChildAt(type == TYPE_SORT ? 2 : index);
        // A check made in code leaves isPressed false, so onCheckedChanged skips onTabSelected. No
        // event is posted and FilterState keeps its defaults until the user presses a tab.
        rb.setChecked(true);
    }

    private RadioButton createTabButton(CategoryFilterTabBean tab, int type) {
        RadioButton rb = (RadioButton) LayoutInflater.from(getContext())
                .inflate(R.layout.rg_category_filter, this, false);
        rb.setText(tab.getName());
        // The bean is stamped with the row type before being stored as the tag, so onTabSelected
        // can tell rows apart from the tab alone.
        tab.setType(type);
        rb.setTag(tab);
        rb.setOnCheckedChangeListener(this);
        return rb;
    }

    private View createDivider() {
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundResource(R.color.mini_text_white);
        com.nineoldandroids.view.ViewHelper.setAlpha(divider, 0.06F);
        return divider;
    }

    /**
     * A 1dp by 16dp vertical line at 6% alpha between sort buttons; its top margin is 1 raw pixel,
     * not 1dp.
     */
    private View createSpacer() {
        View spacer = new View(getContext());
        RadioGroup.LayoutParams rgp = new RadioGroup.LayoutParams(dpUnit, 16 * dpUnit);
        rgp.topMargin = 1;
        rgp.gravity = Gravity.CENTER_VERTICAL;
        spacer.setLayoutParams(rgp);
        spacer.setBackgroundResource(R.color.mini_text_white);
        com.nineoldandroids.view.ViewHelper.setAlpha(spacer, 0.06F);
        return spacer;
    }

    /**
     * Except for sorting, a tab with id "0" stores null in FilterState, so buildSummary leaves
     * that part out; sort names are always stored. Whatever the row, the updated params are posted
     * afterwards as event 8193.
     */
    private void onTabSelected(CategoryFilterTabBean tab) {
        String catgory = null;

        switch (tab.getType()) {
            case TYPE_CATEGORY:
                params.thirdcategory = tab.getId();
                catgory = TextUtils.equals(tab.getId(), "0") ? null : tab.getName();
                // Category picks also post event 8194, carrying the tab name or null for the "0"
                // tab, before the params event.
                EventMessage message = new EventMessage(8194, catgory);
                org.greenrobot.eventbus.EventBus.getDefault().post(message);
                state.setCategory(catgory);
                break;
            case TYPE_ACTIVITY:
                params.activitytype = tab.getId();
                catgory = TextUtils.equals(tab.getId(), "0") ? null : tab.getName();
                state.setActivityType(catgory);
                break;
            case TYPE_STATUS:
                params.bookstatus = tab.getId();
                catgory = TextUtils.equals(tab.getId(), "0") ? null : tab.getName();
                state.setBookStatus(catgory);
                break;
            case TYPE_SORT:
                params.sorttype = tab.getId();
                catgory = tab.getName();
                state.setSortType(catgory);
                onSortSelected(catgory);
                break;
            case TYPE_CHARS:
                params.chars = Integer.parseInt(tab.getId());
                catgory = TextUtils.equals(tab.getId(), "0") ? null : tab.getName();
                state.setChars(catgory);
                break;
            case TYPE_DATE:
                params.publishDate = tab.getId();
                catgory = TextUtils.equals(tab.getId(), "0") ? null : tab.getName();
                state.setPublishDate(catgory);
                break;
            default:
                ToolUtils.log("tadu", "Invalid Type");
                break;
        }

        // The same params instance is posted each time, so later picks also change the object that
        // earlier receivers may still reference.
        EventMessage em = new EventMessage(8193, params);
        org.greenrobot.eventbus.EventBus.getDefault().post(em);
    }

    /**
     * Sends a tracking event for the four known sort names; any other name is ignored.
     */
    public void onSortSelected(String sortName) {
        switch (sortName) {
            case "按人气":
                EventTracker.trackEvent("category_categorylist_hot");
                break;
            case "按销量":
                EventTracker.trackEvent("category_categorylist_sales");
                break;
            case "按偏好":
                EventTracker.trackEvent("category_categorylist_preference");
                break;
            case "按好评":
                EventTracker.trackEvent("category_categorylist_goodreputation");
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only user presses that check a button count. The group unchecking the old button and
        // checks made in code are both ignored.
        if (compoundButton.isPressed() && b) {
            onTabSelected((CategoryFilterTabBean) compoundButton.getTag());
        }
    }

    public FilterState getState() {
        return state;
    }

    /**
     * Holds display names of the current picks, where null means the "0" option or nothing picked
     * yet. Its private constructor limits creation to FilterView.
     */
    public static class FilterState {
        private String publishDate;
        private String category;
        private String activityType;
        private String bookStatus;
        private String chars;
        /**
         * Holds this name from the start, because the starting sort check posts nothing and never
         * updates the state.
         */
        private String sortType = "按销量";

        private FilterState() {
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(String bookStatus) {
            this.bookStatus = bookStatus;
        }

        public String getSortType() {
            return sortType;
        }

        public void setSortType(String sortType) {
            this.sortType = sortType;
        }

        public String getChars() {
            return chars;
        }

        public void setChars(String chars) {
            this.chars = chars;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        /**
         * Joins the set parts with " · " in a fixed order, using tag when no category is picked,
         * and ends with the sort name without a separator. For example, with no category, tag
         * "All", book status "Done" and date "2015年", the result is "All · Done · 2015年 · 按销量".
         */
        public String buildSummary(String tag) {
            return withSeparator(!TextUtils.isEmpty(category) ? category : tag)
                    + withSeparator(activityType)
                    + withSeparator(bookStatus)
                    + withSeparator(chars)
                    + withSeparator(publishDate)
                    + sortType;
        }

        private String withSeparator(String substring) {
            // Null and empty both give "", so parts that are not picked add no separator.
            return TextUtils.isEmpty(substring) ? "" : substring + " · ";
        }
    }
}
