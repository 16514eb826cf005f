/*
 * Pure static values with no instance state: the name and mode form one pair for
 * Context.getSharedPreferences, and MODE_PRIVATE keeps that file readable only by this app.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

import android.content.Context;

/**
 * Settings shared by the file-transfer servers: the preferences file that keeps the last port
 * ("portNum") and the port tried first.
 */
public class ServerConfig {

    public static final int defaultPort = 8888;

    public static String getSettingsName() {
        return "server_settings";
    }

    public static int getSettingsMode() {
        return Context.MODE_PRIVATE;
    }
}
