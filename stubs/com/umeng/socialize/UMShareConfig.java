// Stand-in for Umeng social login's settings (not served by any registry): the stand-in's sign-in
// never happens, so the settings are taken and not kept.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }

    public UMShareConfig setSinaAuthType(int type) {
        return this;
    }
}
