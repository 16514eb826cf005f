/*
 * Holds one package-private int flag with public accessors. A flag that is never set reads 0.
 */
package com.tallatix.android.model.json.result;

public class PresetResult {

    //  0  未预定状态    1  已预定状态
    int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
