/*
 * Factory for OkHttp builders, each holding one network interceptor: a resume-range one for a
 * download task, a plain header one, or one that folds request parameters into X-Client. Builders
 * are returned unbuilt so callers can add settings before build().
 */
package com.tallatix.android.common.download;

import com.tallatix.android.model.json.BaseBeen;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 请求客户端工厂类
 */
public class RequestClients {
    /**
     * 设置分段下载请求
     */
    public static OkHttpClient.Builder clientWithRange(DownloadTask task) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As a network interceptor it runs once per network request, including redirects and
        // retries.
        builder.networkInterceptors().add(new RangeCookieInterceptor(task));
        return builder;
    }

    /**
     * 设置请求头
     */
    public static OkHttpClient.Builder clientWithHeaders() {
        HeaderInterceptor h = new HeaderInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.networkInterceptors().add(h);
        return builder;
    }

    /**
     * 设置请求参数
     */
    public static OkHttpClient.Builder clientWithParams(BaseBeen bodyHeader) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only this builder sets 15-second read and connect timeouts; the other two keep OkHttp's
        // defaults.
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.networkInterceptors().add(new ParamsInterceptor(bodyHeader));
        return builder;
    }
}
