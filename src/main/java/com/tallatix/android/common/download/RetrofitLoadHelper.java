/*
 * Runs file downloads and uploads through Retrofit, keeping one LoadEntry per download address in
 * a shared map. A second request for an address already in flight is merged instead of starting
 * again. doLoad decides whether to report a finished file, merge, reset a corrupt file or start a
 * request. LoadEntry.fetch then either runs a preload request on the calling thread or enqueues a
 * streamed request answered by LoadCallback. writeResponse appends response bytes to the target
 * file, and refreshUpdate starts or cancels auto-download entries depending on Wi-Fi.
 */
package com.tallatix.android.common.download;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tallatix.android.common.exception.MessageException;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.json.FileUploadBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于Retrofit的线程加载器。
 */
public class RetrofitLoadHelper {

    private static final String TAG = "tadu:RetrofitLoadHelper";

    /**
     * Created eagerly; getInstance returns this one object.
     */
    private static RetrofitLoadHelper instance = new RetrofitLoadHelper();
    /**
     * Keyed by DownloadTask.getUrl. Callbacks, refreshUpdate, cancel and addTask all read and
     * change it.
     */
    ConcurrentHashMap<String, LoadEntry> tasks = new ConcurrentHashMap<>();

    private RetrofitLoadHelper() {

    }

    public static RetrofitLoadHelper getInstance() {
        return instance;
    }

    /**
     * 加载网络或本地资源
     *
     * @param task
     * @return
     */
    public byte[] load(DownloadTask task) {
        return doLoad(task, false);
    }

    /**
     * isSync only decides whether fetch sends onStart. The result is the bytes read or written, or
     * null when the work is enqueued, merged or fails. Every listener call is wrapped, so a
     * missing or throwing listener does not stop the flow.
     */
    byte[] doLoad(DownloadTask task, boolean isSync) {
        String url = task != null ? task.getUrl() : null;
        byte[] result = null;
        if (task != null && !TextUtils.isEmpty(url)) {
            // More than one recorded error ends the task with onComplete and no request.
            if (task.getErrorCount() > 1) {
                try {
                    task.getListener().onComplete(task);
                } catch (Exception e) {

                }
                return null;
            } else if (task.isComplete()) {
                // A complete file is served from disk; readBytes gives null for non-resumable
                // tasks.
                result = task.readBytes();
                try {
                    task.getListener().onData(task, result);
                } catch (Exception e) {

                }
            } else {
                // Cleared so the new or merged task does not look cancelled to isFinished.
                task.setCancelled(false);
                LoadEntry entry = null;
                // An unfinished entry for the same address means a request is running. The caller
                // gets onCancel, and the running task takes over its settings and listener through
                // copyFrom. A finished entry is dropped and replaced.
                if (tasks.containsKey(url)) {
                    entry = tasks.get(url);
                    if (entry != null) {
                        if (!entry.isFinished()) {
                            try {
                                task.getListener().onCancel(task);
                            } catch (Exception e) {

                            }
                            entry.task.copyFrom(task);
                            return null;
                        } else {
                            tasks.remove(url);
                        }
                    } else {
                        tasks.remove(url);
                    }
                }
                // The entry is registered before the network check, so an offline attempt still
                // leaves an idle entry, with no call, in the map.
                entry = new LoadEntry();
                entry.task = task;
                tasks.put(url, entry);
                if (!ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                    try {
                        ToolUtils.log(TAG, "请检查网络");
                        task.getListener().onError(task, new MessageException("请检查网络"));
                    } catch (Exception e) {

                    }
                    return null;
                }
                // Retrofit needs a base URL ending in '/', so the address is cut after its last
                // slash: /files/a.apk gives base /files/, and fetch requests a.apk.
                String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);

                File actualFile = task.getTargetFile();
                boolean isDamage = task.isCorrupt();
                // A corrupt file is deleted and its stored size set to -1 before starting over.
                // The entry just registered has no call yet, so it counts as finished and the
                // second pass replaces it rather than merging into it.
                if (isDamage) {
                    actualFile.delete();
                    PreferenceUtils.setFileSize(url, -1L);
                    return load(task);
                }
                // The OkHttp client comes from RequestClients.clientWithRange(task), built per
                // request for this task.
                result = entry.fetch(isSync, new Retrofit.Builder()
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .baseUrl(baseUrl)
                        .client(RequestClients.clientWithRange(task).build())
                        .build().create(FileService.class));
            }
        } else {
            // Reached for a null task or an empty address; with a null task the listener call
            // throws and is swallowed.
            try {
                ToolUtils.log(TAG, "请检查您要下载的实例");
                task.getListener().onError(task, new NullPointerException("请检查您要下载的实例"));
            } catch (Exception e) {

            }
            return null;
        }
        return result;
    }

    /**
     * Copies the body in 8 KB chunks onto the end of the target file, so bytes already there stay
     * in front. Resumable tasks also collect this response's bytes in memory and return them;
     * others get null. Errors are rethrown after all three streams are closed in finally.
     */
    byte[] writeResponse(DownloadTask task, Response<ResponseBody> response) throws Exception {
        byte[] result = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = task.isResumable() ? new ByteArrayOutputStream() : null;
            inputStream = response.body().byteStream();
            File targetFile = task.getTargetFile();
            fos = new FileOutputStream(targetFile, true); //从尾部写入
            int read = -1;
            byte[] buffer = new byte[8192];
            while ((read = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                if (task.isResumable()) {
                    baos.write(buffer, 0, read);
                }
            }
            if (task.isResumable()) {
                result = baos.toByteArray();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {

                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {

                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {

                }
            }
        }

        return result;
    }

    /**
     * 上传文件
     *
     * @param bean
     * @param activity
     * @param account
     * @param isBindingPhone
     * @param isPCDetail
     */
    public void upload(final CallBackInterface callback, FileUploadBean bean, final Activity activity, final String account,
                       final boolean isBindingPhone, final boolean isPCDetail, final boolean showProgress) {
        // Splits the upload address at its last '/' into a base URL, passed through
        // ToolUtils.withServerAddress, and the last segment, sent as the path.
        String source = bean.getUrl();
        File file = bean.getFile();
        int lastIndex = source.lastIndexOf("/") + 1;
        String baseUrl = source.substring(0, lastIndex);
        String destUrl = source.substring(lastIndex);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(ToolUtils.withServerAddress(baseUrl))
                .client(RequestClients.clientWithHeaders()
                        .build())
                .build();
        FileService service = retrofit.create(FileService.class);
        MimeTypeMap instance = MimeTypeMap.getSingleton();
        // The MIME type comes from the file extension and falls back to application/octet-stream
        // when unknown.
        String mimeType = instance.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        MediaType mediaType = MediaType.parse(
                TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType);
        Map<String, RequestBody> map = new HashMap<>();
        // Retrofit builds each part header as form-data; name="<key>", so this key closes the name
        // quote and adds a filename. Both name and filename end up as the file name.
        map.put(file.getName() + "\"; filename=\"" + file.getName(), RequestBody.create(mediaType, file));

        Call<FileUploadBean> uploadCall = service.uploadFile(map, destUrl);
        // The result arrives later through UploadCallback; upload itself returns nothing.
        uploadCall.enqueue(new UploadCallback(this, callback));
    }

    /**
     * 检查更新
     */
    public synchronized void refreshUpdate() {
        // Synchronized on the helper, so two refreshes never run at once; nothing happens while
        // offline.
        NetworkInfo networkInfo = ToolUtils.getNetworkInfo();
        boolean isConnectToNetwork = networkInfo.isConnectToNetwork();
        if (isConnectToNetwork) {
            // Without an update source it calls AccountTasks.checkVersionUpdate instead. Otherwise
            // the update package becomes an auto-download task, added only if its address is not
            // already in the map.
            if (TextUtils.isEmpty(UpdateInfo.getSrc())) {
                AccountTasks accountTasks = new AccountTasks();
                accountTasks.checkVersionUpdate(null, false);
            } else {
                DownloadTask task = new DownloadTask();
                task.setUrl(UpdateInfo.getSrc());
                task.setMd5(UpdateInfo.getMD5());
                task.setAutoDownload(true);
                if (!tasks.containsKey(task.getUrl())) {
                    LoadEntry entry = new LoadEntry();
                    entry.task = task;
                    tasks.put(task.getUrl(), entry);
                }
            }
            // Keys with a null entry or an empty key are collected and removed after the loop.
            // checkAutoDownload may itself remove or add entries through cancelTask and doLoad,
            // which ConcurrentHashMap iteration tolerates.
            ArrayList<String> tmpKeys = new ArrayList<>();
            Set<Map.Entry<String, LoadEntry>> entrySet = tasks.entrySet();
            // Only TYPE_WIFI counts as Wi-Fi; every other connection type takes the cancelling
            // branch.
            boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            for (Map.Entry<String, LoadEntry> e : entrySet) {
                LoadEntry entry = e.getValue();
                if (entry == null || TextUtils.isEmpty(e.getKey())) {
                    tmpKeys.add(e.getKey());
                } else {
                    entry.checkAutoDownload(tmpKeys, isWifi);
                }
            }
            for (String key : tmpKeys) {
                tasks.remove(key);
            }
        }
    }

    /**
     * 取消下载
     *
     * @param url
     */
    public void cancel(String url) {
        if (!TextUtils.isEmpty(url)) {
            LoadEntry entry = tasks.get(url);
            if (entry != null) {
                // Removing the entry after cancelling means the next doLoad for this address
                // starts a fresh request.
                entry.cancelCall();
                tasks.remove(url);
            }
        }
    }

    /**
     * Registers a task without starting it. An existing entry takes the new settings via copyFrom;
     * otherwise an idle entry with no call is added, which refreshUpdate starts on Wi-Fi if it is
     * an auto-download task.
     */
    public void addTask(DownloadTask task) {
        if (task != null) {
            if (tasks.containsKey(task.getUrl())) {
                try {
                    tasks.get(task.getUrl()).task.copyFrom(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LoadEntry entry = new LoadEntry();
                entry.task = task;
                tasks.put(task.getUrl(), entry);
            }
        }
    }

    public void cancelTask(DownloadTask task) {
        if (task != null) {
            cancel(task.getUrl());
        }
    }

    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    /**
     * 请求实体
     */
    public interface FileService {

        @GET(value = "{path}")
        @Streaming
        Call<ResponseBody> getByPath(@Path(value = "path") String path);

        /**
         * The same request with query parameters from the map, used when the last segment carries
         * a query.
         */
        @GET(value = "{path}")
        @Streaming
        Call<ResponseBody> getByPathWithParams(@Path(value = "path") String path, @QueryMap Map<String, String> map);

        @GET(value = "{path}")
        Call<ResponseBody> getByPathLazy(@Path(value = "path") String path);

        /**
         * Multipart POST whose parts come from the map built in upload.
         */
        @Multipart
        @POST(value = "{path}")
        @Streaming
        Call<FileUploadBean> uploadFile(@PartMap Map<String, RequestBody> map, @Path(value = "path") String path);
    }

    /**
     * 下载线程实体
     */
    public class LoadEntry {
        /**
         * copyFrom may replace this task's settings and listener while a request is in flight.
         */
        DownloadTask task;
        /**
         * Null until fetch starts a request and cleared on cancel or failure; isFinished treats
         * null as finished.
         */
        Call<ResponseBody> call;

        private LoadEntry() {
        }

        /**
         * Starts auto-download tasks that are finished on Wi-Fi when the auto-download flag is
         * set, and cancels those still running off Wi-Fi.
         */
        private void checkAutoDownload(ArrayList<String> wrongKeys, boolean isWifi) {
            if (isWifi) {
                // The isautodownload flag defaults to true, so it only blocks auto-download when
                // it has been turned off.
                if(isFinished() && task.isAutoDownload() && PreferenceUtils.getAppFlagBoolean("isautodownload",true)) {
                    doLoad(task, false);
                }
            } else {
                if (!isFinished() && task.isAutoDownload()) {
                    cancelTask(task);
                }
            }
        }

        final boolean isFinished() {
            // An entry is busy only while it has an uncancelled task and an uncancelled call, so
            // an idle entry from addTask counts as finished.
            return task == null || task.isCancelled() || call == null || call.isCanceled();
        }

        private void cancelCall() {
            if (call != null && !call.isCanceled()) {
                // The task is marked cancelled before the call is, so the failure callback that
                // follows sees isFinished true and reports onWait rather than onError.
                task.setCancelled(true);
                call.cancel();
            }
            call = null;
        }

        private byte[] fetch(boolean isSync, FileService service) {
            byte[] result = null;
            String url = task.getUrl();
            // Only the last segment is sent, since the service's base URL already holds the rest
            // of the address.
            String surl = url.substring(url.lastIndexOf("/") + 1);
            // Preload runs the request on the calling thread, writes the body to disk and removes
            // the entry. If the file still fails isComplete, doLoad is called again and starts
            // over.
            if (task.isPreload()) {
                call = service.getByPathLazy(surl);
                if (!isSync) {
                    try {
                        task.getListener().onStart(task);
                    } catch (Exception e) {

                    }
                }
                try {
                    Response<ResponseBody> response = call.execute();
                    result = writeResponse(task, response);
                    tasks.remove(url);
                    if (!task.isComplete()) {
                        return doLoad(task, false);
                    }
                } catch (final Exception e) {
                    ToolUtils.log(TAG, "load:" + e.getMessage());
                    try {
                        // The result returned after a failure is null when execute or
                        // writeResponse threw.
                        if (isFinished()) {
                            task.getListener().onWait(task);
                        } else {
                            task.getListener().onError(task, e);
                        }
                    } catch (Exception e1) {

                    }
                    call = null;
                    e.printStackTrace();
                    return result;
                }
                try {
                    // onData gets what writeResponse returned, which is null for non-resumable
                    // tasks.
                    task.getListener().onData(task, result);
                } catch (Exception e) {

                }
            } else {
                // A query in the segment is split off into a QueryMap because @Path values are
                // URL-encoded, which would make '?' part of the path.
                if (surl.contains("?")) {
                    call = service.getByPathWithParams(surl.substring(0, surl.indexOf("?")), parseQuery(surl));
                } else {
                    call = service.getByPath(surl);
                }
                if (!isSync) {
                    try {
                        task.getListener().onStart(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // LoadCallback handles the streamed response, so this branch always returns null.
                call.enqueue(new LoadCallback(this, url));
            }
            return result;
        }

        /**
         * Splits the text after the last '?' on '&', then each pair on '=': a=1&b=2 gives {a=1,
         * b=2}. A pair with no value, such as c or c=, throws on the second nextToken and is
         * skipped, and a repeated key overwrites the earlier value.
         */
        private HashMap<String, String> parseQuery(String surl) {
            HashMap<String, String> result = new HashMap<>();

            String query = surl.substring(surl.lastIndexOf("?") + 1);
            StringTokenizer token = new StringTokenizer(query, "&");
            while (token.hasMoreTokens()) {
                try {
                    StringTokenizer token1 = new StringTokenizer(token.nextToken(), "=");
                    result.put(token1.nextToken(), token1.nextToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
