package com.tallatix.android.common.http.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CheckInGiftResult;
import com.tallatix.android.model.json.result.CheckInResult;

import h.b_2;
import h.b.c_2;
import h.b.e_2;
import h.b.f_2;
import h.b.o;
import h.b.t;

public interface CheckInApi {


  /**
   * Sign-in is a GET request with weekdaynum as an int and weekday as a string.
   */
  @f_2(a = "/ci/dailyAttendance/sign")
  b_2<RetrofitResult<Object>> signIn(
          @t(a = "weekdaynum") int weekdaynum,
          @t(a = "type") int type,
          @t(a = "weekday") String weekday
  );

  @f_2(a = "/ci/dailyAttendance/getWeekRecord")
  b_2<RetrofitResult<CheckInResult>> fetchWeekRecord(
          @t(a = "weekday") String weekday
  );

  /**
   * Form POST; timetag is sent as a long.
   */
  @e_2
  @o(a = "/ci/dailyAttendance/receiveGift")
  b_2<RetrofitResult<CheckInGiftResult>> receiveGift(
          @c_2(a = "weekday") String weekday,
          @c_2(a = "timetag") long timetag
  );
}
