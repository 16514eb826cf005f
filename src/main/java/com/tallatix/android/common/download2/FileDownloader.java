/*
 * Downloads one URL into saveDir plus fileName in ranged chunks on a worker loop, resuming from
 * whatever bytes the file already holds. run first takes the existing file's length, then fetches
 * the total length with a tiny range request and pulls the next chunk, writing it at
 * downloadedLength through a RandomAccessFile. pause, resume and cancel work with that loop
 * through the shared isRunning and isPaused flags and this object's monitor. Three failures in a
 * row end the task with onError, and reaching totalLength ends it with onComplete.
 */
package com.tallatix.android.common.download2;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@NBSInstrumented
public class FileDownloader extends BaseDownloader {

    private final int maxRetry = 3;
    /**
     * Bytes requested per ranged GET while more than this remains; the last chunk asks for
     * everything left.
     */
    private final int chunkSize = 204800;
    private String taskKey = null;
    private DownloadCallback listener = null;
    private RandomAccessFile outputFile = null;

    private static final int CONNECT_TIMEOUT_MS = 120000;

    /**
     * Counts failures since the last chunk read without an exception; run gives up when it reaches
     * 3.
     */
    private int retryCount = 0;

    /**
     * Full size reported by the server; 0 means not yet known, so run fetches it before each pass
     * until it is positive.
     */
    private long totalLength = 0;

    /**
     * Bytes already in the file, and the offset where the next write lands.
     */
    private long downloadedLength = 0;

    public FileDownloader(String taskKey, String url, String saveDir, String fileName, long fileLength,
                          DownloadCallback listener) {
        super(url, saveDir, fileName);
        this.taskKey = taskKey;
        // Starts unknown so that run asks the server for the size before the first chunk.
        this.totalLength = 0;
        this.listener = listener;
    }

    @Override
    public void resume() {
        this.isRunning = true;
        // A paused worker is blocked in wait() inside run and only needs waking; otherwise start()
        // launches the worker.
        if (this.isPaused) {
            this.isPaused = false;
            synchronized (this) {
                this.notify();
            }
        } else {
            this.start();
        }
    }

    @Override
    public void pause() {
        // The worker sees this flag between reads and at the top of its loop, where it then waits
        // for resume or cancel.
        this.isPaused = true;
    }

    @Override
    public void cancel() {
        try {
            // Clearing isRunning stops both the read loop and run's while. A paused worker must
            // also be woken, or it would stay in wait().
            this.isRunning = false;
            if (this.isPaused) {
                this.isPaused = false;
                synchronized (this) {
                    this.notify();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Sets downloadedLength from any partial file so the download picks up where it stopped;
        // on failure it clears isRunning and the loop below never runs.
        prepareFile();
        while (isRunning) {
            if (this.isPaused) {
                synchronized (this) {
                    try {
                        // Blocks until resume or cancel calls notify on this object.
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A cancel while paused also wakes this thread, so check again before doing more work.
            if (!isRunning) {
                break;
            }
            // Failures are counted by this loop's catch, by downloadChunk's catch and by a
            // non-200/206 chunk response; a chunk read without an exception resets the count.
            if (retryCount >= 3) {
                if (listener != null) {
                    listener.onError(taskKey);
                }
                cancel();
                break;
            }
            try {
                if (0 >= totalLength) {
                    fetchFileLength();
                }
                if (0 >= totalLength) {
                    // An unknown size counts as a failure, so a server that never reports it ends
                    // in onError after three tries.
                    throw new Exception();
                }

                downloadChunk();

                // Example: a total of 500000 with 204800-byte chunks reaches equality after three
                // passes (204801, 409602, 500000), then completion is reported once and the loop
                // stops.
                if (downloadedLength == totalLength) {
                    if (listener != null) {
                        // A cancel during the last chunk suppresses onComplete.
                        if (isRunning) {
                            listener.onComplete(taskKey);
                        }
                    }
                    cancel();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                retryCount = retryCount + 1;

            }

        }
    }

    private void prepareFile() {
        try {
            File target = new File(saveDir);
            if (!target.isDirectory()) {
                target.mkdirs();
            }
            File file = new File(target, fileName);
            // Creates an empty file only if none exists, so an existing partial download keeps its
            // bytes and its length.
            file.createNewFile();
            downloadedLength = file.length();
        } catch (Exception e) {
            e.printStackTrace();
            isRunning = false;
            if (listener != null) {
                listener.onError(taskKey);
            }
        }
    }

    /**
     * 获取文件大小
     */
    private void fetchFileLength() throws Exception {
        HttpResponse response = null;
        DefaultHttpClient httpClient = null;
        Header[] headers = new Header[1];
        // Asking for just the first 11 bytes makes the server answer with a Content-Range that
        // carries the full size, without sending the whole file.
        headers[0] = new BasicHeader("RANGE", "bytes=0-10");
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // 120000 ms for both connecting and waiting on socket reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParameters, CONNECT_TIMEOUT_MS);
            httpClient = new DefaultHttpClient(httpParameters);

            NetworkInfo networkInfo = ToolUtils.getNetworkInfo();
            if (networkInfo.isProxy()) {
                // 设置代理
                // 一个http代理使用：port为代理的端口，"http"代理的模式
                HttpHost proxy = new HttpHost(networkInfo.getProxyHost(), networkInfo.getProxyPort(), "http");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

                // 为http请求创建一个目标地址
                String urlStr = url.replace("http://", "");
                String host = urlStr.substring(0, urlStr.indexOf("/"));
                HttpHost target = new HttpHost(host, 80, "http");
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(target, httpGet);
                } else {
                    response = NBSInstrumentation.execute(httpClient, target, httpGet);
                }

                // 代理返回WAP页面（text/vnd.wap.wml）时重新请求
                if (response.getEntity().getContentType().getValue()
                        .startsWith("text/vnd.wap.wml")) {
                    // A WAP page from the proxy is not the file, so a fresh client with the same
                    // proxy sends the request once more.
                    httpClient.getConnectionManager().shutdown();
                    // 1.创建第一个定向的httpclient,设置代理
                    httpClient = new DefaultHttpClient(httpParameters);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    HttpGet httpGet1 = new HttpGet(url);
                    httpGet1.setHeaders(headers);
                    if (!(httpClient instanceof HttpClient)) {
                        response = httpClient.execute(target, httpGet1);
                    } else {
                        response = NBSInstrumentation.execute(httpClient, target, httpGet1);
                    }


                }

            } else {
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(httpGet);
                } else {
                    response = NBSInstrumentation.execute(httpClient, httpGet);
                }
            }
            // Any other status leaves totalLength at 0, which run then treats as a failure.
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 206) {
                Header[] contentRangeHeader = response.getHeaders("Content-Range");
                // A 200 or 206 response without Content-Range makes this index throw; the
                // exception is rethrown and run counts it as a retry.
                String contentRanges = contentRangeHeader[0].getValue();
                // Takes the text after the slash: bytes 0-10/524288 yields 524288.
                totalLength = Long.parseLong(contentRanges.substring(contentRanges
                        .indexOf("/") + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (httpClient != null) {
                // The client is shut down on every path, including the rethrow.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * 下载文件快内容
     */
    private void downloadChunk() {
        HttpResponse response = null;
        DefaultHttpClient httpClient = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Header[] headers = null;
        try {
            // Nothing is left to fetch; run then sees the equal lengths and completes.
            if (totalLength == downloadedLength) {
                return;
            } else if (downloadedLength > totalLength) {
                // A file longer than the server's size is deleted and rewritten from offset 0; the
                // throw lands in this method's catch and counts as one retry.
                downloadedLength = 0;
                FileUtil.deleteRecursively(saveDir + fileName);
                throw new Exception();
            }

            if (totalLength - downloadedLength > chunkSize) {
                headers = new Header[1];
                // HTTP ranges are inclusive, so bytes=0-204800 asks for 204801 bytes;
                // downloadedLength advances by what is actually read.
                headers[0] = new BasicHeader("RANGE", "bytes=" + downloadedLength
                        + "-" + (downloadedLength + chunkSize));
            } else {
                headers = new Header[1];
                // An open-ended range takes the remainder, so the last chunk never asks past the
                // end.
                headers[0] = new BasicHeader("RANGE", "bytes=" + downloadedLength + "-");
            }

            BasicHttpParams httpParameters = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParameters, CONNECT_TIMEOUT_MS);

            httpClient = new DefaultHttpClient(httpParameters);

            NetworkInfo networkInfo = ToolUtils.getNetworkInfo();
            if (networkInfo.isProxy()) {
                // 设置代理
                // 一个http代理使用：port为代理的端口，"http"代理的模式
                HttpHost proxy = new HttpHost(networkInfo.getProxyHost(), networkInfo.getProxyPort(), "http");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                // 为http请求创建一个目标地址
                String urlStr = url.replace("http://", "");
                String host = urlStr.substring(0, urlStr.indexOf("/"));
                HttpHost target = new HttpHost(host, 80, "http");
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(target, httpGet);
                } else {
                    response = NBSInstrumentation.execute(httpClient, target, httpGet);
                }

                // A pause or cancel during the request drops this response without counting a
                // failure; the next pass asks again from the same offset.
                if (!isRunning || this.isPaused) {
                    return;
                }
                // 代理返回WAP页面（text/vnd.wap.wml）时重新请求
                if (response.getEntity().getContentType().getValue()
                        .startsWith("text/vnd.wap.wml")) {
                    httpClient.getConnectionManager().shutdown();
                    // 1.创建第一个定向的httpclient,设置代理
                    httpClient = new DefaultHttpClient(httpParameters);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    HttpGet httpGet1 = new HttpGet(url);
                    httpGet1.setHeaders(headers);
                    if (!(httpClient instanceof HttpClient)) {
                        response = httpClient.execute(target, httpGet1);
                    } else {
                        response = NBSInstrumentation.execute(httpClient, target, httpGet1);
                    }
                }

            } else {
                HttpGet httpGet = new HttpGet(url);
                httpGet.setHeaders(headers);
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(httpGet);
                } else {
                    response = NBSInstrumentation.execute(httpClient, httpGet);
                }

            }
            if (!isRunning || this.isPaused) {
                return;
            }
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 206) {
                inputStream = response.getEntity().getContent();
            } else {
                // A non-200/206 answer counts as a failure but returns without going through the
                // catch.
                retryCount = retryCount + 1;
                return;
            }

            Header contentEncoding = response.getEntity().getContentEncoding();
            // Content-Encoding and each Data-Encoding header that names gzip add a decompression
            // layer, so downloadedLength counts decompressed bytes.
            if (contentEncoding != null
                    && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1)
                inputStream = new GZIPInputStream(inputStream);
            Header[] dataEncodings = response.getHeaders("Data-Encoding");
            for (int i = 0; i < dataEncodings.length; i++) {
                if (dataEncodings[i] != null
                        && dataEncodings[i].getValue().toLowerCase().indexOf("gzip") != -1) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] bytes = new byte[51200];
            int size = -1;
            // Mode rw creates the file if it was deleted above, and seek puts this chunk right
            // after the bytes already saved.
            outputFile = new RandomAccessFile(saveDir + fileName, "rw");
            outputFile.seek(downloadedLength);
            // Reads up to 51200 bytes at a time and stops early on pause or cancel, keeping
            // whatever was already written.
            while ((size = bufferedInputStream.read(bytes)) != -1
                    && isRunning && !this.isPaused) {
                outputFile.write(bytes, 0, size);
                downloadedLength += size;
                float completeRate = downloadedLength * 100L / totalLength;
                if (listener != null) {
                    if (!isRunning) {
                        break;
                    } else {
                        // Progress reports absolute byte counts after every write.
                        listener.onProgress(taskKey,
                                downloadedLength,
                                totalLength);
                    }
                }
            }
            // Reached only when reading ended without an exception, so a working connection clears
            // earlier failures.
            retryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            retryCount = retryCount + 1;

        } finally {
            try {
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
                if (inputStream != null)
                    inputStream.close();
                // Nulling the field keeps a closed handle from lingering between chunks.
                if (outputFile != null) {
                    outputFile.close();
                    outputFile = null;
                }
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
