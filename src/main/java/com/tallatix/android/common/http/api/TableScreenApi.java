package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PopMassageListModel;

import h.b_2;
import h.b.f_2;

public interface TableScreenApi {

    /**
     * Fetches the list of screen pop-up messages.
     */
    @f_2(a = "/ci/tableScreen/getTableScreens")
    b_2<RetrofitResult<PopMassageListModel>> fetchTableScreens();
}
