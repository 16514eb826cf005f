/*
 * Converts request and response beans for HTTP calls. JSON strings become objects through Gson,
 * and beans become a single JSON form field or key/value pairs read by reflection from their
 * public getters. getFirstHost pulls a host name out of a URL with a regex. All of these methods
 * are static and hold no state.
 */
package com.tallatix.android.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.model.json.BaseBeen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@NBSInstrumented
public class HttpTools {

    /**
     * Take json format of string deserialize to object.
     *
     * @param jsonString json format of string.
     * @param t          the type of object.
     * @return object instance.
     */
    public static <T> T json2Object(String jsonString, T t) {
        Gson gson = new Gson();
        T t2 = null;
        try {
            // The target class is the runtime class of t, so t must be a non-null instance; a null
            // t or malformed JSON is caught and the method returns null.
            Class clazz = t.getClass();
            t2 = (T) NBSGsonInstrumentation.fromJson(gson, jsonString, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return t2;
    }

    /**
     * 将对象转换为json，并以key放入NameValuePair列表.
     *
     * @param key key of key-value-Pair
     * @param baseBeen instance basebean extends object.
     * @return List<NameValuePair>
     */
    public static List<NameValuePair> objectToNameValuePairList(String key, BaseBeen baseBeen) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Only fields marked with Gson's @Expose are written, and the whole bean becomes one pair
        // under the given key.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String result = NBSGsonInstrumentation.toJson(gson, baseBeen);
        list.add(new BasicNameValuePair(key, result));
        return list;
    }

    /**
     *
     * <p> Title:getNameValuePair(将httpbean通过反射转换成接口要求的格式) </p>
     *
     * @param baseBeen
     * @return List<NameValuePair>
     */
    public static List<NameValuePair> getNameValuePair(BaseBeen baseBeen) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // getMethods includes inherited public methods, so getters declared in BaseBeen itself are
        // also read unless the filter below drops them.
        Method[] methods = baseBeen.getClass().getMethods();
        for (Method m : methods) {
            String methodName = m.getName();
            // Skips getClass and the response-side getters getCode, getMessage, getUrl and
            // getData, so only request fields are sent.
            if (methodName.startsWith("get") && (!methodName.startsWith("getClass")) && (!methodName.equals("getCode") && (!methodName.equals("getMessage") && (!methodName.equals("getUrl")))) && (!methodName.equals("getData"))) {
                // The key is the name after "get" in lower case, for example getUserName gives
                // "username".
                String key = methodName.substring(3, methodName.length()).toLowerCase();
                try {
                    // Concatenating with "" turns a null result into the text "null"; a getter
                    // that throws or needs arguments is logged and left out, and the loop goes on.
                    String value = m.invoke(baseBeen) + "";
                    list.add(new BasicNameValuePair(key, value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Uses the same getter filter and key rule as getNameValuePair but returns a map; if two
     * getters lower-case to the same key, the later one in method order wins.
     */
    public static Map<String, String> getParams(BaseBeen baseBeen) {
        Map<String, String> params = new HashMap<String, String>();
        Method[] methods = baseBeen.getClass().getMethods();
        for (Method m : methods) {
            String methodName = m.getName();
            if (methodName.startsWith("get") && (!methodName.startsWith("getClass")) && (!methodName.equals("getCode") && (!methodName.equals("getMessage") && (!methodName.equals("getUrl")))) && (!methodName.equals("getData"))) {
                String key = methodName.substring(3, methodName.length()).toLowerCase();
                try {
                    params.put(key, m.invoke(baseBeen) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * 通过正则表达式，匹配URL中的第一个域名
     * @param url
     * @return 未匹配时返回空串
     */
    public static String getFirstHost(String url) {
        // Finds the first run of letters and digits directly followed by one of the listed
        // suffixes; for "a.b.net", "a" is followed by ".b", which is not listed, so the match is
        // "b.net".
        Pattern p = Pattern
                .compile("[0-9a-zA-Z]+((\\.com)|(\\.cn)|(\\.org)|(\\.net)|(\\.edu)|(\\.com.cn))");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group();
        }
        return "";
    }
}
