// Stand-in for iFlytek speech's parameter names (not served by any registry).
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String VOICE_NAME = "voice_name";
    /** Speaking rate, "0" to "100"; "50" is the normal rate. */
    public static final String SPEED = "speed";

    private SpeechConstant() {
    }
}
