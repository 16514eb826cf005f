/*
 * Retrofit calls for daily attendance: a sign GET, a weekly record fetch, and a form POST that
 * receives a gift.
 */
package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.CheckInResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CheckInApi {


  /**
   * weekdaynum and type are ints and always sent. weekday is a String and is dropped if null.
   */
  @GET("/ci/dailyAttendance/sign")
  Call<RetrofitResult<Object>> signIn(
          @Query("weekdaynum") int weekdaynum,
          @Query("type") int type,
          @Query("weekday") String weekday
  );

  @GET("/ci/dailyAttendance/getWeekRecord")
  Call<RetrofitResult<CheckInResult>> fetchWeekRecord(
          @Query("weekday") String weekday
  );

  /**
   * timetag is a long, written into the form body as its decimal text.
   */
  @FormUrlEncoded
  @POST("/ci/dailyAttendance/receiveGift")
  Call<RetrofitResult<CheckInGiftResult>> receiveGift(
          @Field("weekday") String weekday,
          @Field("timetag") long timetag
  );
}
