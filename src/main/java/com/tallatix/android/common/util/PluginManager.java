/*
 * Keeps one shared PluginManager, created lazily under the class lock, that owns a single download
 * listener. reset pauses the downloads tied to that listener and only prints any exception it
 * meets.
 */
package com.tallatix.android.common.util;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The listen (text-to-speech) plugin's download: PluginDownloadListener unpacks readPlug.zip
 * into the app folder when it arrives. isToast makes the download report itself in toasts.
 */
public class PluginManager {
    public static boolean isToast;

    private static PluginManager instance;

    /**
     * One listener per manager, made with this manager; FileDownloader pauses by listener, so
     * reset reaches only downloads registered with this object.
     */
    private final PluginDownloadListener listener = new PluginDownloadListener(this);

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Stops a plugin download when the network changes; it starts again from where it stopped.
     */
    public void reset() {
        try {
            FileDownloader.getImpl().pause(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
