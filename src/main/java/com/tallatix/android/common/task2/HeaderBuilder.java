/*
 * Wraps one shared OkHttp client with 15-second timeouts for the form posts, GETs, uploads and
 * ranged downloads that the API layer makes. Every call goes through send(). send() refuses to
 * start without a network and attaches X-Client and a sessionid cookie. It tracks the in-flight
 * Call so cancel() can abort it, captures a new sessionid from Set-Cookie, and turns timeouts and
 * non-2xx codes into the app's exceptions. Session state is per instance, while the client is
 * static and shared.
 */
package com.tallatix.android.common.task2;

import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.exception.MessageException;
import com.tallatix.android.common.exception.NetworkNotAvailableException;
import com.tallatix.android.common.exception.NetworkTimeoutException;
import com.tallatix.android.common.util.ToolUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

/**
 * The client side of the form-post API and the headers every request of the app carries: X-Client
 * (who the client is, with the request's parameters) and the session cookie.
 */
public class HeaderBuilder {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /** The session the server last set by cookie; before that, the stored user's. */
    private String sessionId;
    /**
     * Holds the call in flight so that cancel() on another thread can abort it; it is null between
     * requests.
     */
    private volatile Call current;
    /**
     * Cleared at the start of every send(), so it reports only a cancel made during the current or
     * most recent request.
     */
    private volatile boolean canceled;

    /**
     * The X-Client value: platform, app version, OS release and device id, then the request's
     * parameters, form-encoded.
     */
    public static String buildClientHeader(List<NameValuePair> params) {
        // For example, params [id = "a b"] give platform=android&version=…&os=…&device=…&id=a+b.
        StringBuilder sb = new StringBuilder("platform=android");
        append(sb, "version", ToolUtils.getPlatformVersionString());
        append(sb, "os", ToolUtils.getOsRelease());
        append(sb, "device", ToolUtils.getAndroidId());
        if (params != null) {
            for (NameValuePair pair : params) {
                append(sb, pair.getName(), pair.getValue());
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        try {
            // Only values are URL-encoded and names go in raw; a null value becomes empty. UTF-8
            // is always supported, so the catch is never reached.
            sb.append('&').append(name).append('=').append(value == null ? "" : URLEncoder.encode(value, "utf-8"));
        } catch (UnsupportedEncodingException ignore) {
        }
    }

    /**
     * Headers for a page the app's WebViews load.
     */
    public static Map<String, String> buildHeaders(String url) {
        // The url is not used: every page gets the same X-Client with no request parameters and no
        // cookie.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Client", buildClientHeader(null));
        return headers;
    }

    public static Map<String, String> getHeaders(String url) {
        return buildHeaders(url);
    }

    public static Map<String, String> a(String url) {
        return buildHeaders(url);
    }

    public String post(String path, List<NameValuePair> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Null values are sent as empty form fields.
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        // The params go out twice, as form fields and again encoded in the X-Client header;
        // string() reads and closes the body.
        return send(new Request.Builder().url(toUrl(path)).post(form.build()), params).string();
    }

    public String get(String path, List<NameValuePair> params) throws Exception {
        HttpUrl.Builder url = HttpUrl.parse(toUrl(path)).newBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                url.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        return send(new Request.Builder().url(url.build()), params).string();
    }

    /**
     * Posts the file at filePath as the multipart part "file".
     */
    public String upload(String url, String filePath) throws Exception {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // With no parameters, X-Client carries only the client fields.
        return send(new Request.Builder().url(toUrl(url)).post(body), null).string();
    }

    /**
     * Fetches a file's bytes from offset on. A raw url is fetched as given; otherwise a path is
     * taken from the server address.
     */
    public byte[] download(String url, List<NameValuePair> params, boolean raw, int offset) throws Exception {
        Request.Builder request = new Request.Builder().url(raw ? url : toUrl(url));
        if (offset > 0) {
            // For example, offset 1024 sends "bytes=1024-" to ask for everything from byte 1024
            // on; an offset of 0 or less fetches the whole file.
            request.header("RANGE", "bytes=" + offset + "-");
        }
        return send(request, params).bytes();
    }

    public void clearSession() {
        // After this, send() falls back to the stored user's session id.
        sessionId = null;
    }

    public boolean hasSession() {
        return !TextUtils.isEmpty(sessionId);
    }

    public void cancel() {
        canceled = true;
        Call call = current;
        if (call != null) {
            // Cancelling makes call.execute() throw in the thread that is running send().
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    private static String toUrl(String path) {
        // A relative path is prefixed with the server url; an http or file url is used unchanged.
        return ToolUtils.isHttpOrFileUrl(path) ? path : ToolUtils.getServerUrl() + path;
    }

    private okhttp3.ResponseBody send(Request.Builder request, List<NameValuePair> params) throws Exception {
        // Checked before any header is built, so an offline request never reaches OkHttp.
        if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
            throw new NetworkNotAvailableException();
        }
        // A session set by cookie wins over the stored user's; with neither, the cookie is sent
        // with an empty value.
        String session = hasSession() ? sessionId : ApplicationData.instance.getUserManager().getSessionId();
        request.header("X-Client", buildClientHeader(params))
                .header("COOKIE", "sessionid=" + (session == null ? "" : session));
        // Reset before the call so that a cancel from an earlier request does not carry over to
        // this one.
        canceled = false;
        Call call = client.newCall(request.build());
        current = call;
        Response response;
        try {
            response = call.execute();
        } catch (SocketTimeoutException e) {
            // Only socket timeouts are mapped here; other IOExceptions, including the one a
            // cancel() causes, propagate unchanged.
            throw new NetworkTimeoutException();
        } finally {
            // Cleared whether the call succeeded or failed, so cancel() never acts on a finished
            // call.
            current = null;
        }
        for (String cookie : response.headers("Set-Cookie")) {
            if (cookie.startsWith("sessionid=")) {
                // For example, "sessionid=xyz; Path=/" stores xyz; the last matching header wins,
                // and this happens even for an error status.
                sessionId = cookie.substring("sessionid=".length()).split(";")[0];
            }
        }
        if (!response.isSuccessful()) {
            response.close();
            // The HTTP code becomes the message, for example "404"; the body is closed first
            // because the caller never sees it.
            throw new MessageException(String.valueOf(response.code()));
        }
        // The caller must consume or close this body; the string() and bytes() calls in the
        // methods above do both.
        return response.body();
    }
}
