package com.tallatix.android.model.json;

/**
 * 排行榜中的一本书：与分类书籍列表的条目相同
 */
public class RankingBeen extends CategoryBookBean {
}
