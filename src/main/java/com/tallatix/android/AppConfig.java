/*
 * Static getters return fixed values, so anything that builds names from these suffixes or checks
 * these switches gets the same answer on every call, with no state or setup needed.
 */
package com.tallatix.android;

/**
 * Build settings of this app: the suffixes its database, files and preferences take, and the
 * switches that turn the database or the saved user info off. This build adds no suffix and
 * turns nothing off.
 */
public class AppConfig {

    public static String getDbNameSuffix() {
        return "";
    }

    public static String getFileSuffix() {
        return "";
    }

    public static String getPrefsSuffix() {
        return "";
    }

    public static boolean isDatabaseDisabled() {
        return false;
    }

    public static boolean isUserInfoDisabled() {
        return false;
    }
}
