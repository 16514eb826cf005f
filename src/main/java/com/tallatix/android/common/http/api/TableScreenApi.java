/*
 * Retrofit GET without parameters for table screens, parsed into PopMassageListModel inside
 * RetrofitResult.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PopMassageListModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TableScreenApi {

    @GET("/ci/tableScreen/getTableScreens")
    Call<RetrofitResult<PopMassageListModel>> fetchTableScreens();
}
