/*
 * Holds the sort, reading-preference and category choices of a shared book-list query, each as an
 * id plus a display name. The constructor fills empty names with fixed defaults and sets the
 * preference from the two switch helpers. update then overwrites one id and name pair per filter
 * event, keyed by ShareBookListFilterView's type constants.
 */
package com.tallatix.android.view.listPage.customControls;

import android.text.TextUtils;

public class ShareListParams {

    public int sortType;            //排序模式：最新、最热、收藏
    public int readLike;            //阅读口味 98-男生 79-出版 122-女生
    public int categoryId;          //分类Id
    public String readLikeName;     //阅读口味名称
    public String sortName;         //排序名称
    public String categoryName;     //分类名称
    /**
     * Indexed by defaultTypeIndex: indexes 0, 1 and 2 line up with the ids 98, 122 and 79 that
     * defaultReadLikeType returns in the matching cases.
     */
    private String[] typeNames = {"男生", "女生", "出版"};  //阅读口味的名称列表




    /**
     * Null or empty names fall back to the defaults, while ids are stored as given.
     */
    public ShareListParams(int sortType, int categoryId, String sortName, String categoryName) {

        this.sortType = sortType;
        // readLike has no constructor argument. The switch value selects case 3, so readLike is
        // 122 and readLikeName is typeNames[1].
        this.readLike = this.defaultReadLikeType();
        this.categoryId = categoryId;
        this.sortName = TextUtils.isEmpty(sortName) ? "近期最热" : sortName;
        this.readLikeName = typeNames[this.defaultTypeIndex()];
        this.categoryName = TextUtils.isEmpty(categoryName) ? "全部" : categoryName;
    }

    public ShareListParams() {
        this(0, 0, "近期最热", "全部");
    }

    public int defaultReadLikeType() {
        int id = 98;
        //阅读口味取值固定为3
        switch (3) {
            case 2:
            case 5:
                id = 79;
                break;

            case 3:
                id = 122;
                break;
        }

        return id;
    }

    public int defaultTypeIndex() {
        int typeIndex = 0;
        //阅读口味取值固定为3
        switch (3) {
            case 2:
            case 5:
                typeIndex = 2;
                break;

            case 3:
                typeIndex = 1;
                break;
        }

        return typeIndex;
    }


    /**
     * An unknown type leaves every field unchanged.
     */
    public void update(int type, int id, String name) {

        switch (type) {
            case ShareBookListFilterView.TYPE_SORT:
                sortType = id;
                sortName = name;
                break;
            case ShareBookListFilterView.TYPE_GENDER:
                readLike = id;
                readLikeName = name;
                break;
            case ShareBookListFilterView.TYPE_CATEGORY:
                categoryId = id;
                categoryName = name;
                break;
        }
    }


    @Override
    public String toString() {
        return "ShareListParams{" +
                "sortType=" + sortType +
                ", sortName='" + sortName + '\'' +
                ", readlike=" + readLike +
                ", readLikeName='" + readLikeName + '\'' +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                '}';
    }
}
