/*
 * Holds one package-private int, qualified, with public accessors. When absent it reads 0.
 */
package com.tallatix.android.model.json.result;

public class YuTangOpenResult {
    /**
     * 是否能够进入问答页
     */
    int qualified;

    public int getQualified() {
        return qualified;
    }

    public void setQualified(int qualified) {
        this.qualified = qualified;
    }
}
