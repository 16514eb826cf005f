// Stand-in for Umeng push's message (not served by any registry): the custom text a push carries.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
