/*
 * Handles the credits-URL response for CreditsActivity by opening the returned URL. Null input, an
 * object that is not a CreditsUrl, a code other than 100 or missing data instead show a retry
 * toast.
 */
package com.tallatix.android.view.account;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsUrl;
import com.tallatix.android.model.json.result.CreditsUrlResult;

class CreditsUrlCallback implements CallBackInterface {

    final CreditsActivity activity;

    CreditsUrlCallback(CreditsActivity creditsactivity) {
        activity = creditsactivity;
    }

    @Override
    public Object callBack(Object o) {
        CreditsUrl creditsurl;
        CreditsUrlResult creditsurlresult;
        try {
            creditsurl = (CreditsUrl) o;
            if (o == null)
                throw new Exception();
            if (creditsurl.getCode() != 100)
                throw new Exception();
            if (creditsurl.getData() == null)
                throw new Exception();

            creditsurlresult = creditsurl.getData();
            // A null URL falls back to the error_page.html asset in the app, so a page still opens
            // instead of nothing.
            activity.openCreditsUrl(creditsurlresult.getUrl() == null ? "file:///android_asset/pages/error_page.html"
                    : creditsurlresult.getUrl());
        } catch (Exception exception) {
            ToolUtils.showToast("获取失败，请重试！", false);
        }

        return null;
    }
}
