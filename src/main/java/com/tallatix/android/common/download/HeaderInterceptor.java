/*
 * OkHttp interceptor that adds an X-Client header, built with no parameters, and a COOKIE header
 * carrying the current session id to each request it handles. RequestClients.clientWithHeaders
 * installs it as a network interceptor.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 *用户请求头信息拦截器
 * */
final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request.newBuilder()
                .addHeader("X-Client", HeaderBuilder.buildClientHeader(null))
                .addHeader("COOKIE", "sessionid=" + ApplicationData.instance.getUserManager().getSessionId())
                .build());
        return response;
    }
}
