package com.tallatix.android.model.json;

/**
 * 个人空间的勋章；调用方尚未读取其中字段
 */
public class UserSpaceMedals {
}
