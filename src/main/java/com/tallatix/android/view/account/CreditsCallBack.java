/*
 * Fills CreditsActivity's usable and expiring score labels from a credits reply, writing straight
 * into the activity's text view fields.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsDetail;
import com.tallatix.android.model.json.result.CreditsDetailResult;

/**
 * 获取积分回调
 */

class CreditsCallBack implements CallBackInterface{

    private final CreditsActivity activity;

    /**
     * 创建一个新的实例 CreditsCallBack.
     */
    CreditsCallBack(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object callObj) {
        // The cast sits inside the try, so a wrong reply type, a null reply, a code other than 100
        // or missing data all end in the same failure toast.
        try {
            CreditsDetail results = (CreditsDetail) callObj;
            if(null == results){
                throw new Exception();
            }
            if(results.getCode() != 100){
                throw new Exception();
            }
            if(null == results.getData()){
                throw new Exception();
            }
            CreditsDetailResult data = results.getData();
            // Appending an empty string turns the score into a String, so the text overload of
            // setText is used.
            activity.usableScoreText.setText(data.getUsablesocre() + "");
            activity.expiringScoreText.setText(data.getExpiringscore() + "积分即将到期");
        } catch (Exception e) {
            ToolUtils.showToast("积分获取失败，请稍后再试！",false);
        }
        return null;
    }

}
