package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;

import f.ak;
import f.as;
import f.ay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 断点下载拦截器
 */
final class RangeCookieInterceptor implements ak {
    final DownloadTask task;

    RangeCookieInterceptor(DownloadTask task) {
        this.task = task;
    }

    @Override
    public ay intercept(ak.a_2 chain) throws IOException {
        as request = chain.a();
        List<NameValuePair> params = new ArrayList<>();
        try {
            int nameList = request.a().q();
            for (int i = 0; i < nameList; i++) {
                String key = request.a().a(i);
                String value = request.a().b(i);
                NameValuePair header = new BasicNameValuePair(key, value);
                params.add(header);
            }
        } catch (Exception e) {
        }
        ay response = chain.a(request.f()
                .b("RANGE", "bytes=" + task.getTargetFile().length() + "-")
                .b("X-Client", HeaderBuilder.buildClientHeader(params))
                .b("COOKIE", "sessionid=" + (ApplicationData.instance.getUserManager()==null
                        ? "" : ApplicationData.instance.getUserManager().getSessionId()
                ))
                .d());
        ay wrapped = response.i().a(new ProgressResponseBody(response.h(), task)).a();
        return wrapped;
    }
}
