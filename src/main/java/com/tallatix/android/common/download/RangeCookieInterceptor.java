/*
 * Makes a download resume where the local file ends and report progress as the body is read. It
 * asks for the byte range starting at the target file's current length. It adds X-Client built
 * from the query pairs and the session COOKIE. It then wraps the response body in a
 * ProgressResponseBody tied to the task.
 */
package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 断点下载拦截器
 */
final class RangeCookieInterceptor implements Interceptor {
    final DownloadTask task;

    RangeCookieInterceptor(DownloadTask task) {
        this.task = task;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<NameValuePair> params = new ArrayList<>();
        try {
            // A failure while reading the query is swallowed. Whatever pairs were collected are
            // kept, so the request still goes out.
            int nameList = request.url().querySize();
            for (int i = 0; i < nameList; i++) {
                String key = request.url().queryParameterName(i);
                String value = request.url().queryParameterValue(i);
                NameValuePair header = new BasicNameValuePair(key, value);
                params.add(header);
            }
        } catch (Exception e) {
        }
        // The range is read when the request is sent: with 2048 bytes already written, the header
        // is bytes=2048-. A null user manager sends an empty session id.
        Response response = chain.proceed(request.newBuilder()
                .addHeader("RANGE", "bytes=" + task.getTargetFile().length() + "-")
                .addHeader("X-Client", HeaderBuilder.buildClientHeader(params))
                .addHeader("COOKIE", "sessionid=" + (ApplicationData.instance.getUserManager()==null
                        ? "" : ApplicationData.instance.getUserManager().getSessionId()
                ))
                .build());
        Response wrapped = response.newBuilder().body(new ProgressResponseBody(response.body(), task)).build();
        return wrapped;
    }
}
