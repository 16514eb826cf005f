package com.tallatix.android.model.json;

/**
 * 分类页的营销位；调用方尚未读取其中字段
 */
public class SubBannerBean {
}
