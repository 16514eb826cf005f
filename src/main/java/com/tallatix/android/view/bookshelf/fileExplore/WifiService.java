/*
 * Bound service that hosts the HttpFileServer. onCreate reads the saved port and starts the
 * server. startServer extracts the bundled web assets to storage when serverDir is missing,
 * creates nativeDir if needed and builds the server on the first port whose construction succeeds.
 * Clients bind to get this instance through LocalBinder and pass upload callbacks to the server
 * with setCallback. Unbinding or destroying the service stops the server.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.ServerConfig;

import java.io.File;
import java.io.IOException;

/**
 * 开启wifi添加书籍
 */
public class WifiService extends Service {

    // 服务器资源
    static final String ARCHIVE_NAME = "wifi_3_95";
    public static String nativeDir = ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + "native/";
    public File serverDir;
    public int port;
    private HttpFileServer server;
    private LocalBinder binder = new LocalBinder();

    /**
     * 设置回调
     */
    public void setCallback(CallBackInterface callback) {
        // Needs a live server: calling this before startServer succeeds or after stopServer throws
        // NullPointerException.
        server.setCallback(callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取端口号
        SharedPreferences sharedPreferences = getSharedPreferences(ServerConfig.getSettingsName(), ServerConfig.getSettingsMode());
        port = sharedPreferences.getInt("portNum", ServerConfig.defaultPort);
        startServer();
    }

    /**
     * 开启服务器
     */
    public void startServer() {
        if (!isServerRunning()) {
            String sdcardDir = ToolUtils.getStoragePath();
            String filesDir = sdcardDir + PathConstants.ROOT_DIR;
            serverDir = new File(filesDir + ARCHIVE_NAME);
            File nativeDirectory = new File(nativeDir);
            // 解压服务器资源文件
            if (serverDir.exists()) {
            } else {
                extractAssets();
            }
            if (!nativeDirectory.exists()) {
                nativeDirectory.mkdirs();
            }
            boolean started = false;
            // Example: with saved port 8080 busy and 8081 free, the server runs on 8081 and 8081
            // is saved. If every port up to 65535 fails, port ends at 65536 and no new server is
            // assigned.
            while (!started && port <= 65535) {
                try {
                    server = new HttpFileServer(port, serverDir, nativeDirectory);
                    SharedPreferences prefs = getSharedPreferences(ServerConfig.getSettingsName(), ServerConfig.getSettingsMode());
                    prefs.edit().putInt("portNum", port).apply();
                    started = true;
                } catch (IOException e) {
                    // On an IOException it tries again one port higher, until construction
                    // succeeds or the valid ports run out. The port that works is saved for the next start.
                    port = port + 1;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }

    /**
     * 停止服务器
     */
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // Nulling the field makes isServerRunning false, so a later startServer builds a fresh
        // server.
        server = null;
    }

    /**
     * 服务器是否在运行
     */
    public boolean isServerRunning() {
        return server != null && server.serverSocket != null && !server.serverSocket.isClosed();
    }

    /**
     * 解压zip包
     */
    private void extractAssets() {
        // The zip is copied from assets, unzipped into the same folder and then deleted.
        // index.html is patched on a separate thread, so startServer may create the server before
        // the patch ends.
        String sdcardDir = ToolUtils.getStoragePath();
        String filesDir = sdcardDir + PathConstants.ROOT_DIR;
        FileUtil.copyAssetDirectory(ARCHIVE_NAME + ".zip", filesDir);
        FileUtil.unzip(filesDir + ARCHIVE_NAME + ".zip", filesDir);
        FileUtil.deleteRecursively(filesDir + ARCHIVE_NAME + ".zip");
        patchIndexHtml();
    }

    private void patchIndexHtml() {
        new IndexHtmlPatcher(this).start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The server stops as soon as the last client unbinds, even though the service object may
        // live on.
        stopServer();
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public WifiService getService() {
            return WifiService.this;
        }
    }
}
