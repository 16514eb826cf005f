/*
 * Wraps a single TipAddResultInfo with plain accessors. It stays null until set.
 */
package com.tallatix.android.model.json.result;

/**
 * 发表优问,答案返回类
 */
public class TipAddResult {
    private TipAddResultInfo tipStruct;

    public TipAddResultInfo getTipStruct() {
        return tipStruct;
    }

    public void setTipStruct(TipAddResultInfo tipStruct) {
        this.tipStruct = tipStruct;
    }
}
