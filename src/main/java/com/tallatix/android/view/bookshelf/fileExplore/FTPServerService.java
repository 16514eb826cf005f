/*
 * Runs a socket server as an Android Service on a background thread. onStart starts run() on
 * serverThread unless an earlier thread is still alive. run loads the port, binds a ServerSocket
 * (trying higher ports on failure), takes Wi-Fi and wake locks, then polls every second, replacing
 * the ConnectionListener whenever it has stopped, until stopRequested is set. onDestroy sets that
 * flag, interrupts and joins the thread, closes the socket and releases the Wi-Fi lock. run itself
 * stops sessions and the listener and releases both locks on exit. Sessions are registered with
 * addSession and ended together by stopSessions under the service's monitor.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.tallatix.android.view.bookshelf.fileExplore.ftp.ServerConfig;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.AppContextHolder;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.ConnectionCleaner;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.FtpSession;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.ConnectionListener;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.UiMessenger;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.NetUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器端
 */
public class FTPServerService extends Service implements Runnable {
    public static final String WAKE_LOCK_TAG = "SwiFTP";

    /**
     * Pause between listener checks in run(). The interrupt from onDestroy cuts a pending sleep
     * short, so the loop re-reads stopRequested at once.
     */
    public static final int POLL_INTERVAL_MS = 1000;

    public static final int DEFAULT_PORT = 21;

    public static final int MAX_CONNECTIONS = 5;

    /**
     * Static, so getPort and setPort reach it without an instance. loadSettings overwrites it from
     * preferences on each run, and run raises it by one per failed bind.
     */
    protected static int port;
    protected static boolean settingsLoaded = false;

    protected static boolean keepAlive = false;
    protected static boolean keepScreenOn = false;

    /**
     * While this is non-null, isRunning reports true. run does not clear it when it returns; only
     * onDestroy does, once the thread has died.
     */
    protected static Thread serverThread = null;
    protected static WifiManager.WifiLock wifiLock = null;

    // 连接的活跃的客户端记录
    protected static List<String> sessionLog = new ArrayList<String>();

    // Server status logging
    protected static List<String> logLines = new ArrayList<String>();
    // 记录日志大小
    protected static int logSizeLimit = ServerConfig.getLogSize();
    private static SharedPreferences prefs = null;
    // 服务器套接字
    protected ServerSocket serverSocket;
    /**
     * Created lazily without reference counting, so a single release undoes any number of acquire
     * calls.
     */
    PowerManager.WakeLock wakeLock;
    protected boolean stopRequested = false;

    // 后台服务线程监听服务端新的连接线程
    private ConnectionListener acceptThread = null;

    private ConnectionCleaner connectionCleaner = null;
    private List<FtpSession> sessions = new ArrayList<FtpSession>();

    public FTPServerService() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // The static helpers getWifiAddress and isWifiConnected throw NullPointerException while
        // AppContextHolder holds no context. A context already stored there is left in place.
        if (AppContextHolder.getContext() == null) {
            Context context = getApplicationContext();
            if (context != null) {
                AppContextHolder.setContext(context);
            }
        }

        IntentFilter mountFilter = new IntentFilter();
        mountFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mountFilter.addDataScheme("file");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        stopRequested = false;

        // 如果上一个线程仍在运行，则不再启动
        // If a previous server thread is still alive, nothing is started. serverThread is cleared
        // only by onDestroy, and only after that thread has died.
        if (serverThread != null && serverThread.isAlive()) {
            return;
        }

        // 开启服务器
        serverThread = new Thread(this);
        serverThread.start();
    }

    /**
     * True from onStart until onDestroy finds the thread dead, whether or not run() has already
     * returned.
     */
    public static boolean isRunning() {
        boolean started = false;
        if (serverThread != null) {
            started = true;
        }
        return started;
    }

    @Override
    public void onDestroy() {
        stopRequested = true;
        if (serverThread != null) {
            // 中断线程停同时等待一个独占线程，如果停掉以后，退出服务
            serverThread.interrupt();
            try {
                serverThread.join(10000); // 最多等待10秒
            } catch (InterruptedException e) {
            }
            // If the thread outlived the 10 s join, serverThread stays set. isRunning then keeps
            // returning true, and the next onStart starts no new thread.
            if (serverThread.isAlive()) {
            } else {
                serverThread = null;
            }
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
            }

            UiMessenger.sendMessage((Message) null);
            if (wifiLock != null) {
                wifiLock.release();
                wifiLock = null;
            }
            stopForegroundService();
        }
    }

    /**
     * Reads "portNum" from the ServerConfig preferences file. A missing value gives
     * ServerConfig.defaultPort, and a stored 0 is replaced by it as well. Returns true in every
     * case.
     */
    private boolean loadSettings() {
        prefs = getSharedPreferences(ServerConfig.getSettingsName(), ServerConfig.getSettingsMode());
        port = prefs.getInt("portNum", ServerConfig.defaultPort);
        if (port == 0) {
            port = ServerConfig.defaultPort;
        }

        settingsLoaded = true;
        keepScreenOn = false;
        return true;
    }

    void openServerSocket() throws IOException {
        serverSocket = new ServerSocket();
        // Must be set before bind. It lets the port be bound again while connections from an
        // earlier run are still in TIME_WAIT.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
    }

    // 主要负责UI
    private void stopForegroundService() {
        stopForeground(true);
    }

    private boolean tryOpenSocket() {
        try {
            openServerSocket();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        UiMessenger.sendMessage((Message) null);
        if (!loadSettings()) {
            shutdownServer();
            return;
        }
        if (settingsLoaded) {
            // At most ten ports are tried. With port 2121, binds are tried on 2121 up to 2130.
            // After the tenth failure listenAttempts reaches 10, port stays at 2130 and the server
            // shuts down. A port that binds is kept in the static field but is not written back to
            // preferences.
            int listenAttempts = 0;
            while (!tryOpenSocket() && ++listenAttempts < 10) {
                port++;
            }
            if (listenAttempts >= 10) {
                shutdownServer();
                return;
            }
            acquireWifiLock();
        }
        acquireWakeLock();
        UiMessenger.sendMessage((Message) null);

        while (!stopRequested) {
            if (settingsLoaded) {
                // A listener that has exited is joined and replaced by a new one on the same
                // serverSocket, so accepting resumes within about one poll interval.
                if (acceptThread != null && !acceptThread.isAlive()) {
                    try {
                        acceptThread.join();
                    } catch (InterruptedException e) {
                    }
                    acceptThread = null;
                }
                if (acceptThread == null) {
                    acceptThread = new ConnectionListener(serverSocket, this);
                    acceptThread.start();
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
            }
        }
        stopSessions();

        // 销毁监听线程和session线程
        if (connectionCleaner != null) {
            connectionCleaner.quit();
            connectionCleaner = null;
        }
        if (acceptThread != null) {
            acceptThread.quit();
            acceptThread = null;
        }

        stopRequested = false;
        stopForegroundService();
        releaseWakeLock();
        releaseWifiLock();
    }

    // 关闭服务器
    private void stopSessions() {
        synchronized (this) {
            // 结束所有session的通信线程
            for (FtpSession session : sessions) {
                if (session != null) {
                    session.stopSession();
                    session.closeSocket();
                }
            }
        }
    }

    // 关闭服务器，释放WiFi锁
    private void shutdownServer() {
        // stopService leads the system to call onDestroy. The locks are also released here because
        // this method runs on serverThread when startup fails.
        Context context = getApplicationContext();
        Intent intent = new Intent(context, FTPServerService.class);
        context.stopService(intent);

        releaseWifiLock();
        releaseWakeLock();

        stopForegroundService();
    }

    // 获取唤醒锁
    private void acquireWakeLock() {
        if (wakeLock == null) {
            // 保证CPU一致运行
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            int wakeLockFlags;
            if (keepScreenOn) {
                wakeLockFlags = PowerManager.FULL_WAKE_LOCK;
            } else {
                wakeLockFlags = PowerManager.PARTIAL_WAKE_LOCK;
            }
            wakeLock = powerManager.newWakeLock(wakeLockFlags, WAKE_LOCK_TAG);
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void acquireWifiLock() {
        if (wifiLock == null) {
            WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiLock = manager.createWifiLock(WAKE_LOCK_TAG);
            wifiLock.setReferenceCounted(false);
        }
        wifiLock.acquire();
    }

    private void releaseWifiLock() {
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    public void stop() {
        shutdownServer();
    }

    /**
     * Returns null when Wi-Fi is not connected or WifiInfo reports an IPv4 value of 0. Otherwise
     * NetUtils.intToInet converts that integer.
     */
    public static InetAddress getWifiAddress() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            throw new NullPointerException("Global context is null");
        }
        InetAddress address = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (isWifiConnected()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAsInt = wifiInfo.getIpAddress();
            if (ipAsInt == 0) {
                address = null;
            } else {
                address = NetUtils.intToInet(ipAsInt);
            }
        }
        return address;
    }

    // WiFi连接
    public static boolean isWifiConnected() {
        boolean wifiConnected = false;
        Context context = AppContextHolder.getContext();
        if (context == null) {
            throw new NullPointerException("Global context is null");
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo.isConnected()) {
                wifiConnected = true;
            } else {
                wifiConnected = false;
            }
        }
        return wifiConnected;
    }

    public static List<String> getSessionLog() {
        return new ArrayList<String>(sessionLog);
    }

    public static List<String> getLogLines() {
        return new ArrayList<String>(logLines);
    }

    // ============================================
    // Other static methods, settings, getters
    // ============================================

    public static void appendLog(int type, String message) {
        logLines.add(message);
        int logSizeLimit = ServerConfig.getMaxLogLines();
        while (logLines.size() > logSizeLimit) {
            logLines.remove(0);
        }
    }

    public static void sendUpdate() {
        UiMessenger.sendMessage((Message) null);
    }

    public static int getPort() {
        return port;
    }

    /**
     * Changes only the static field; the next run's loadSettings replaces it with the value stored
     * in preferences.
     */
    public static void setPort(int portNum) {
        port = portNum;
    }

    // 添加session
    public void addSession(FtpSession session) {
        synchronized (this) {
            List<FtpSession> newSessions = new ArrayList<FtpSession>();
            for (FtpSession oldSession : sessions) {
                if (!oldSession.isAlive()) {
                    try {
                        oldSession.join();
                        newSessions.add(oldSession);
                        oldSession.closeSocket();
                    } catch (InterruptedException e) {
                    }
                }
            }
            // Remove timed-out sessions
            for (FtpSession oldSession : newSessions) {
                sessions.remove(oldSession);
            }
            // Put the newest session at the end
            sessions.add(session);
        }
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }
}
