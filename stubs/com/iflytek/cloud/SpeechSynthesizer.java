// Stand-in for the iFlytek speech SDK's SpeechSynthesizer (the SDK is not served here): a speaker device that reports, on the main looper, as if it had spoken each text.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();

    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private boolean begun;

    /**
     * Each step of speaking one text: first onSpeakBegin, then (at the next turn of the looper)
     * onCompleted(null).
     */
    private final Runnable speakStep = new Runnable() {
        @Override
        public void run() {
            if (!begun) {
                begun = true;
                if (listener != null) {
                    listener.onSpeakBegin();
                }
                mainHandler.post(this);
            } else {
                SynthesizerListener done = listener;
                speaking = false;
                listener = null;
                if (done != null) {
                    done.onCompleted(null);
                }
            }
        }
    };

    private SpeechSynthesizer() {
    }

    /**
     * The engine always starts: initListener.onInit(0) follows on the main looper.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /**
     * Keeps a setting; "params" with a null value clears all of them.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Starts "speaking" text (a text still being spoken is dropped); returns 0, accepted.
     */
    public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
        mainHandler.removeCallbacks(speakStep);
        listener = synthesizerListener;
        speaking = true;
        paused = false;
        begun = false;
        mainHandler.post(speakStep);
        return 0;
    }

    /**
     * True from startSpeaking until onCompleted or stopSpeaking, paused or not.
     */
    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            mainHandler.removeCallbacks(speakStep);
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            if (listener != null) {
                listener.onSpeakResumed();
            }
            mainHandler.post(speakStep);
        }
    }

    /**
     * Stops at once; the listener is told nothing more.
     */
    public void stopSpeaking() {
        mainHandler.removeCallbacks(speakStep);
        speaking = false;
        paused = false;
        listener = null;
    }
}
