package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;

import f.ak;
import f.as;
import f.ay;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 *用户请求头信息拦截器
 * */
final class HeaderInterceptor implements ak {
    @Override
    public ay intercept(ak.a_2 chain) throws IOException {

        as request = chain.a();
        ay response = chain.a(request.f()
                .b("X-Client", HeaderBuilder.buildClientHeader((List<NameValuePair>) null))
                .b("COOKIE", "sessionid=" + ApplicationData.instance.getUserManager().getSessionId())
                .d());
        return response;
    }
}
