// Stand-in for iFlytek speech's engine set-up (not served by any registry): the stand-in
// synthesizer needs no account, so set-up only makes a utility.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private SpeechUtility() {
    }

    /**
     * Ignores params, whereas iFlytek reads the appid from them to set up the engine.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
