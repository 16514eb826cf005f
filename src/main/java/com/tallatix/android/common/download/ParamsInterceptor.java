package com.tallatix.android.common.download;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.task2.HeaderBuilder;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.BaseBeen;

import f.ak;
import f.as;
import f.ay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *用于拦截body信息交由header管理的需求
 * */
final class ParamsInterceptor implements ak {
    final BaseBeen body;

    ParamsInterceptor(BaseBeen body) {
        this.body = body;
    }

    @Override
    public ay intercept(ak.a_2 chain) throws IOException {
        as request = chain.a();
        List<NameValuePair> params = new ArrayList<>();
        ToolUtils.log("tadu", "" + request.a().a().toString());
        if (request.b().equalsIgnoreCase("get")) {
            int nameList = request.a().q();
            for (int i = 0; i < nameList; i++) {
                String key = request.a().a(i);
                String value = request.a().b(i);
                NameValuePair header = new BasicNameValuePair(key, value);
                params.add(header);
            }
        } else {
            if (body != null)
                params.addAll(HttpTools.getNameValuePair(body));
        }
        ToolUtils.log("tadu", request.b() + "" + params.toString());
        ay response = chain.a(request.f()
                .b("X-Client", HeaderBuilder.buildClientHeader(params))
                .b("COOKIE", "sessionid=" + ApplicationData.instance.getUserManager().getSessionId())
                .d());
        return response;
    }
}
