/*
 * Handles one credits-list page response for CreditsActivity. A valid page advances pageIndex,
 * shows the content view and either replaces or appends the adapter's items, then calls
 * onCreditsLoaded. Any invalid response hides content and shows the error view instead. The reset
 * flag is fixed at construction, so one instance serves either a fresh load or a next-page load.
 */
package com.tallatix.android.view.account;

import android.view.View;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CreditsList;
import com.tallatix.android.model.json.result.CreditsListResult;

class CreditsListCallback implements CallBackInterface {

    final CreditsActivity activity;
    final boolean reset;

    CreditsListCallback(CreditsActivity creditsactivity, boolean flag) {
        activity = creditsactivity;
        reset = flag;
    }

    @Override
    public Object callBack(Object o) {
        CreditsList creditslist;
        CreditsListResult creditslistresult;
        // Each of these outcomes throws and lands in the catch block: null input, an object that
        // is not a CreditsList (through a ClassCastException), a code other than 100, or missing
        // data.
        try {
            creditslist = (CreditsList) o;
            if (o == null)
                throw new Exception();
            if (creditslist.getCode() != 100)
                throw new Exception();
            if (creditslist.getData() == null)
                throw new Exception();

            creditslistresult = creditslist.getData();
            // This callback clears lastPage when hasNext is 1 and leaves it unchanged for any
            // other value.
            if (creditslistresult.getHasNext() == 1)
                activity.lastPage = false;
            activity.pageIndex++;
            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.VISIBLE);
            if (reset)
                activity.creditsAdapter.setItems(creditslistresult.getUserScoreIncomeList());
            else
                activity.creditsAdapter.appendItems(creditslistresult.getUserScoreIncomeList());
            activity.onCreditsLoaded();
        } catch (Exception exception) {
            activity.loadingView.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.GONE);
        }
        return null;

    }
}
