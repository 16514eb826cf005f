/*
 * Builds the X-Client header from the request's parameters and adds it with the session COOKIE
 * before the request goes on. For GET requests the parameters are the URL query pairs, in order.
 * For other methods they come from the BaseBeen given at construction via HttpTools, or are empty
 * if it is null. The URL and the parameter list are logged under the tag tadu.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.BaseBeen;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *用于拦截body信息交由header管理的需求
 * */
final class ParamsInterceptor implements Interceptor {
    final BaseBeen body;

    ParamsInterceptor(BaseBeen body) {
        this.body = body;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<NameValuePair> params = new ArrayList<>();
        ToolUtils.log("tadu", "" + request.url().url().toString());
        // The method match ignores case. E.g. a GET query ?page=2&size=20 yields [page=2,
        // size=20], and a key with no value gets a null value.
        if (request.method().equalsIgnoreCase("get")) {
            int nameList = request.url().querySize();
            for (int i = 0; i < nameList; i++) {
                String key = request.url().queryParameterName(i);
                String value = request.url().queryParameterValue(i);
                NameValuePair header = new BasicNameValuePair(key, value);
                params.add(header);
            }
        } else {
            if (body != null)
                params.addAll(HttpTools.getNameValuePair(body));
        }
        ToolUtils.log("tadu", request.method() + "" + params.toString());
        Response response = chain.proceed(request.newBuilder()
                .addHeader("X-Client", HeaderBuilder.buildClientHeader(params))
                .addHeader("COOKIE", "sessionid=" + ApplicationData.instance.getUserManager().getSessionId())
                .build());
        return response;
    }
}
