/*
 * Filter options of a category page, grouped as lists of CategoryFilterTabBean for third category,
 * activity type, book status and sort type, plus a list of date strings.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.CategoryFilterTabBean;
import java.util.List;

public class CategoryFilterData {
    /**
     * Every list starts null and stays null when its group is absent from the answer, so check
     * before iterating.
     */
    private List<CategoryFilterTabBean> thirdCategory;
    private List<CategoryFilterTabBean> activityType;
    private List<CategoryFilterTabBean> bookStatus;
    private List<CategoryFilterTabBean> sortType;
    /**
     * dates holds plain strings, unlike the other groups, so no id or type comes with a date.
     */
    private List<String> dates;

    public List<CategoryFilterTabBean> getThirdCategory() {
        return thirdCategory;
    }

    /**
     * The setters store the given list itself, not a copy, so later changes to that list show
     * through the getters.
     */
    public void setThirdCategory(List<CategoryFilterTabBean> thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public List<CategoryFilterTabBean> getActivityType() {
        return activityType;
    }

    public void setActivityType(List<CategoryFilterTabBean> activityType) {
        this.activityType = activityType;
    }

    public List<CategoryFilterTabBean> getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(List<CategoryFilterTabBean> bookStatus) {
        this.bookStatus = bookStatus;
    }

    public List<CategoryFilterTabBean> getSortType() {
        return sortType;
    }

    public void setSortType(List<CategoryFilterTabBean> sortType) {
        this.sortType = sortType;
    }

    public List<String> getDates() {
        return dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
    }
}
