package com.tallatix.android.model;

/**
 * 书城运营位数据（/ci/operate/book_index 的结果）；调用方尚未读取其中字段
 */
public class BookStoreOperationData {
}
