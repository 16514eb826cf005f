package com.tallatix.android.common.download;

import com.tallatix.android.model.json.BaseBeen;

import f.an;

import java.util.concurrent.TimeUnit;

/**
 * 请求客户端工厂类
 */
public class RequestClients {
    /**
     * 设置分段下载请求
     */
    public static an.a_2 clientWithRange(DownloadTask task) {
        an.a_2 builder = new an.a_2();
        builder.b().add(new RangeCookieInterceptor(task));
        return builder;
    }

    /**
     * 设置请求头
     */
    public static an.a_2 clientWithHeaders() {
        HeaderInterceptor h = new HeaderInterceptor();
        an.a_2 builder = new an.a_2();
        builder.b().add(h);
        return builder;
    }

    /**
     * 设置请求参数
     */
    public static an.a_2 clientWithParams(BaseBeen bodyHeader) {
        an.a_2 builder = new an.a_2();
        builder.b(15L, TimeUnit.SECONDS);
        builder.a(15L, TimeUnit.SECONDS);
        builder.b().add(new ParamsInterceptor(bodyHeader));
        return builder;
    }
}
