/*
 * Maps server host names to IP addresses for outgoing requests. resolveHost returns a selected
 * address from memory, SharedPreferences or an encrypted cache file, and calls onHostUnresolved
 * when the 24-hour cache has expired or nothing is stored. Subclasses start a lookup there, and
 * its result comes back through cacheHostIps, which persists the list, stamps its time, loads it
 * into hostIpLists and probes each address until one answers 2xx. Lists are kept as hex strings
 * produced by encrypt and read back by decrypt.
 */
package com.tallatix.android.common.dns;

import android.text.TextUtils;

import com.tallatix.android.common.exception.CodeException;
import com.tallatix.android.common.http.api.PingApi;
import com.tallatix.android.common.http.converter.StringConverterFactory;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.HexUtils;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ServerIpManager {
    protected static final String TIME_SUFFIX = "_time";
    /**
     * A subclass sets this before starting a lookup task, and the task clears it when done. No new
     * lookup starts while it is true, whatever the host.
     */
    protected boolean analysing = false;

    //分析完成，更新时间：24H
    protected final long cacheExpireMs = 1000 * 60 * 60 * 24;

    //缓存系列主机解析出来的结果
    protected Map<String, ArrayList<String>> hostIpLists = new HashMap<String, ArrayList<String>>();
    /**
     * Holds the getNowMillis time at which each host's list was last cached. saveUpdateTime also
     * writes it to SharedPreferences and a cache file.
     */
    protected Map<String, Long> hostIpTimes = new HashMap<String, Long>();
    // 请求域名最终使用的地址（选中的IP或域名本身）
    protected Map<String, String> selectedHosts = new HashMap<String, String>();

    /**
     * probeHttpStatus returns emptyStatus for an empty address and failStatus when the request
     * throws, so neither passes the 2xx check.
     */
    protected final int emptyStatus = 0;
    protected final int failStatus = 101;
    protected final int maxRetries = 2;

    protected ServerIpManager() {

    }

    /**
     * With no stored time, getUpdateTime returns 0, so a host seen for the first time always
     * counts as expired.
     */
    private boolean isCacheExpired(String host) {
        //如果缓存时间超过有效期，或者当前时间早于缓存时间（时间校准），都需要重新刷新
        return ToolUtils.getNowMillis() - getUpdateTime(host) > cacheExpireMs ||
                ToolUtils.getNowMillis() < getUpdateTime(host);
    }

    /**
     * Looks for the time in memory, then in SharedPreferences, then in the cache file named by the
     * MD5 of host plus TIME_SUFFIX. A value found further down is copied into the levels above it.
     * Anything missing, unparsable or not positive gives 0.
     */
    public synchronized long getUpdateTime(String host) {
        if (hostIpTimes == null) return 0;

        long result = hostIpTimes.get(host) == null ? 0 : hostIpTimes.get(host);
        if (result <= 0) {
            result = PreferenceUtils.getAppFlagLong("tadu_serverIpTime" + host, 0);

            if (result <= 0) {
                result = 0;
                String periphery = "";
                try {
                    periphery = CacheFileUtil.readFileToString(PathConstants.CACHE_DIR + ToolUtils.md5(host + TIME_SUFFIX), true);
                } catch (Exception ignore) {
                }
                try {
                    result = Long.parseLong(periphery);
                } catch (Exception ignore) {
                }

                if (result <= 0) {
                    result = 0;
                } else {
                    hostIpTimes.put(host, result);
                    PreferenceUtils.setAppFlagLong("tadu_serverIpTime" + host, result);
                }
            } else {
                hostIpTimes.put(host, result);
            }

        }
        return result;
    }

    private void saveUpdateTime(String host, long time) {
        if (hostIpTimes == null) return;

        // A time of 0 removes the in-memory entry but is still written to both stores, and
        // getUpdateTime treats it there as absent.
        if (time == 0) {
            hostIpTimes.remove(host);
        } else {
            hostIpTimes.put(host, time);
        }

        PreferenceUtils.setAppFlagLong("tadu_serverIpTime" + host, time);
        try {
            CacheFileUtil.writeBytesToFile(String.valueOf(time).getBytes(), PathConstants.CACHE_DIR, ToolUtils.md5(host + TIME_SUFFIX), true, false);
        } catch (CodeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the host unchanged when host analysis is off. If the cache has expired, it requests
     * a lookup but still uses any address already selected. Otherwise it fills the selection from
     * SharedPreferences, then from the cache file, and requests a lookup only when both give
     * nothing.
     */
    public synchronized String resolveHost(String host) {
        if (selectedHosts == null || !ToolUtils.isAnalysisHost()) {
            return host;
        }
        String result = selectedHosts.get(host);

        if (isCacheExpired(host)) {
            onHostUnresolved(host);

            if (!TextUtils.isEmpty(result)) {
                host = result;
            }
        } else {
            //先从SharedPreferences里取IP列表
            if (TextUtils.isEmpty(result)) {
                String ips = PreferenceUtils.getAppFlagString("tadu_serverIps" + host, "");
                // storeIpList decrypts the stored string and also records its first address as the
                // selection.
                result = storeIpList(host, ips);
            }

            //如果没有，再从缓存文件读取
            String periphery = null;
            if (TextUtils.isEmpty(result)) {
                try {
                    periphery = CacheFileUtil.readFileToString(PathConstants.CACHE_DIR + ToolUtils.md5(host), true);
                    result = storeIpList(host, periphery);
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(result)) {
                onHostUnresolved(host);
            } else if (!TextUtils.isEmpty(periphery)) {
                PreferenceUtils.setAppFlag("tadu_serverIps" + host, periphery);
            }

            if (!TextUtils.isEmpty(result)) {
                host = result;
            }
        }

        return host;
    }

    public String resolveUrl(String url) {
        if (selectedHosts != null) {
            try {
                URL uri = new URL(url);
                // The host is kept under the key ToolUtils.extractHost gives it: host:port where a port is named.
                String host = ToolUtils.extractHost(uri.toString());
                if (!TextUtils.isEmpty(selectedHosts.get(host))) {
                    return url.replace(host, resolveHost(host));
                }
            } catch (MalformedURLException e) {
            }
        }
        return url;
    }

    /**
     * Called on a lookup thread with the encrypted list. It persists the list, stamps the time and
     * loads it into memory before probing, so the probe sees the new list. The call blocks while
     * the addresses are probed one by one.
     */
    protected void cacheHostIps(String host, String ips) {
        ToolUtils.log(getClass().getSimpleName() + " : setServerIpCache  Thread  name", Thread.currentThread().getName() + "  :  " +
                Thread.currentThread().getId());
        PreferenceUtils.setAppFlag("tadu_serverIps" + host, ips);

        try {
            CacheFileUtil.writeBytesToFile(ips.getBytes(), PathConstants.CACHE_DIR, ToolUtils.md5(host), true, false);
        } catch (CodeException e) {
            e.printStackTrace();
        }

        saveUpdateTime(host, ToolUtils.getNowMillis());
        storeIpList(host, ips);
        selectReachableIp(host);
    }

    protected String storeIpList(String host, String str) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(str)) {
                String decrpytStr = decrypt(str);
                if (TextUtils.isEmpty(decrpytStr)) {
                    return result;
                }
                String[] ips = decrpytStr.split(";");
                if (ips != null) {
                    ArrayList<String> serverList = new ArrayList<String>();
                    for (String ip : ips) {
                        serverList.add(ip);
                    }

                    if (serverList.size() > 0) {
                        result = serverList.get(0);
                        selectedHosts.put(host, result);
                        hostIpLists.put(host, serverList);
                    }
                }
            }
        } catch (Exception e) {
            result = "";
            selectedHosts.put(host, result);
        }

        return result;
    }

    public ArrayList<String> getIpList(String host) {
        return hostIpLists == null ? null : hostIpLists.get(host);
    }

    /**
     * Hook for a host that needs a fresh lookup. The base class does nothing, so without a
     * subclass only cached data is used.
     */
    protected void onHostUnresolved(String host) {
    }

    /**
     * Probes the host's addresses in list order and selects the first with a 2xx status, returning
     * true. If none passes, the host name itself is selected and false is returned. With no list
     * held it changes nothing and returns false.
     */
    protected synchronized boolean  selectReachableIp(String host) {
        if (hostIpLists != null && selectedHosts != null) {
            List<String> ips = hostIpLists.get(host);
            if (ips != null && ips.size() > 0) {

                for (String ip : ips) {
                    //对于返回的每个IP进行检测，只要一个能通就ok;
                    int status = probeHttpStatus(ip);
                    ToolUtils.log("selectHost", getClass().getSimpleName() + " : " + host + " : " + ip + " = " + status);
                    if (status >= 200 && status < 300) {
                        selectedHosts.put(host, ip);
                        return true;
                    }
                }

                selectedHosts.put(host, host);
            }
        }

        return false;
    }

    public synchronized int probeHttpStatus(String url) {
        int statusCode = emptyStatus;
        if (TextUtils.isEmpty(url)) {
            return statusCode;
        }
        if (!ToolUtils.isHttpOrFileUrl(url)) {
            url = "http://" + url;
        }

        statusCode = failStatus;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(1, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(1, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(1, TimeUnit.SECONDS);
        //各项超时均为1秒，超时则认为这个请求失败。
        PingApi selectService =
                new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(StringConverterFactory.create())
                        .client(httpClientBuilder.build())
                        .build()
                        .create(PingApi.class);
        retrofit2.Call<String> call;
        call = selectService.ping();

        try{
            Response<String> response = call.execute();
            // The raw code is taken for any reply, so a non-2xx answer reports its own status
            // rather than failStatus.
            statusCode = response.raw().code();
        } catch (IOException e) {

        }
        return statusCode;
    }

    /**
     * Encrypts the UTF-8 bytes with DES in ECB mode with PKCS5 padding under the fixed key and
     * returns them as hex. Any failure returns "".
     */
    protected synchronized String encrypt(String s) {
        String result;
        try {
            SecretKey key = new SecretKeySpec("CHANGEME".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = cipher.doFinal(s.getBytes("utf-8"));
            result = HexUtils.bytesToHex(bytes);

            ToolUtils.log("encryption", getClass().getSimpleName() + " : " + result);
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Reverses encrypt: hex to bytes, decryption, then through hex back to a string. Bad hex, a
     * wrong key or bad padding returns "", which storeIpList treats as no list.
     */
    protected synchronized String decrypt(String s) {
        String result;
        try {
            ToolUtils.log("decryption str", getClass().getSimpleName() + " : " + s);

            SecretKey key = new SecretKeySpec("CHANGEME".getBytes("utf-8"), "DES");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] x = HexUtils.hexToBytes(s);
            byte[] bytes = cipher.doFinal(x);
            result = HexUtils.bytesToHex(bytes);
            result = HexUtils.hexToString(result);

            ToolUtils.log("decryption", getClass().getSimpleName() + " : " + result);
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Starts one RetryHostTask thread per host that has a stored list, so each host is re-probed
     * independently.
     */
    public void refreshAllHosts() {
        if (hostIpLists != null) {
            for (Map.Entry<String, ArrayList<String>> entry : hostIpLists.entrySet()) {
                refreshHostAsync(entry.getKey());
            }
        }
    }

    private void refreshHostAsync(final String host) {
        if (!TextUtils.isEmpty(host)) {
            new Thread(new RetryHostTask(this,host)).start();
        }
    }


}
