// Stand-in for iFlytek's speech synthesizer (not served by any registry). It makes no sound: it
// plays a text through in time, at a rate set by SpeechConstant.SPEED, and reports to its listener
// on the main thread what the real engine reports: begin, buffer, progress in tenths, pause and
// resume, and completion (an error for an empty text), so that the reader moves on as it expects.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final int ERROR_EMPTY_TEXT = 20009;
    private static final int STEPS = 10;
    /** Characters read per second at the normal rate (SPEED 50). */
    private static final int CHARS_PER_SECOND = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();
    private SynthesizerListener listener;
    private int length;
    private int step;
    private boolean speaking;
    private boolean begun;
    private boolean paused;

    private final Runnable begin = new Runnable() {
        @Override
        public void run() {
            begun = true;
            listener.onSpeakBegin();
            // Reports the whole text as buffered in one call, whereas the real engine reports
            // buffering in stages as audio is synthesized.
            listener.onBufferProgress(100, 0, length, null);
            if (!paused) {
                handler.postDelayed(tick, stepMillis());
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            listener.onSpeakProgress(step * 100 / STEPS, 0, length * step / STEPS);
            if (step < STEPS) {
                handler.postDelayed(tick, stepMillis());
            } else {
                speaking = false;
                listener.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /**
     * Only SPEED changes anything here; other keys such as VOICE_NAME are stored but unused,
     * whereas in iFlytek's engine they pick the voice.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Returns 0 when speaking starts, ERROR_EMPTY_TEXT (also reported to onCompleted) otherwise. */
    public int startSpeaking(String text, final SynthesizerListener l) {
        stopSpeaking();
        if (l == null) {
            return ERROR_EMPTY_TEXT;
        }
        if (text == null || text.trim().length() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onCompleted(new SpeechError(ERROR_EMPTY_TEXT, "empty text"));
                }
            });
            return ERROR_EMPTY_TEXT;
        }
        listener = l;
        length = text.length();
        step = 0;
        begun = false;
        speaking = true;
        handler.post(begin);
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            if (begun) {
                handler.postDelayed(tick, stepMillis());
            }
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(begin);
        handler.removeCallbacks(tick);
        speaking = false;
        paused = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    /**
     * Paces each tenth from the character count alone, unlike the real engine, whose pace follows
     * its audio; 20 characters at SPEED 50 give 5 chars/s, so 4000 ms, 400 ms a tenth.
     */
    private long stepMillis() {
        int speed = 50;
        try {
            speed = Integer.parseInt(params.get(SpeechConstant.SPEED));
        } catch (NumberFormatException e) {
            // no rate set: the normal rate
        }
        int charsPerSecond = Math.max(1, CHARS_PER_SECOND * Math.max(1, speed) / 50);
        return Math.max(1, length * 1000L / charsPerSecond / STEPS);
    }
}
