/*
 * Plays sound one item at a time through a static queue of prefixed strings: '|' plays a file URI,
 * '+' or '-' plays a raw resource, and ' ' hands text to the platform TextToSpeech. The public
 * speak and play methods only enqueue. speak(String, boolean) starts an item when nothing is
 * playing, and each finished item posts speak(null, true) to the application handler to pull the
 * next. isPlaying, mTextQueue and mPlayer are static state shared by every caller.
 */
package com.ixnevex.model.common.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.ixnevex.common.TruckApplication;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;

import java.util.ArrayList;
import java.util.Locale;

public class MediaAgent {
    protected static TextToSpeech mTts = null;
    protected static MediaPlayer mPlayer = null;

    static boolean isPlaying = false;
    static ArrayList<String> mTextQueue = new ArrayList<String>();
    /**
     * Releases the finished player before scheduling the next item, so only one MediaPlayer is
     * held at a time; posting lets this callback return before the next item starts.
     */
    static MediaPlayer.OnCompletionListener mPlayCompletion = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            mp.release();
            mPlayer = null;
            TruckApplication.mHandler.post(new Runnable() {
                public void run() {
                    speak(null, true);
                }
            });

        }
    };

    /**
     * Creates the engine once and returns true whatever the init result. The listener clears mTts
     * when init fails or Chinese is unavailable, after which speakLocally does nothing.
     */
    public synchronized static boolean useLocalSpeech(Context appContext) {
        if (mTts == null) {
            mTts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = mTts.setLanguage(Locale.CHINA);
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            mTts = null;
                        }
                    } else {
                        mTts = null;
                    }
                }
            });
        }
        return true;
    }

    public static void speakLocally(String text) {
        try {
            // Text is queued inside the engine with QUEUE_ADD, so repeated calls are spoken in
            // order there.
            if (mTts != null)
                mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        } catch (Exception ex) {
            Log.e("speakLocally", ex.getMessage());
        }
    }

    public static void stopLocal() {
        if (mTts != null)
            mTts.stop();
    }

    /**
     * append false drops everything still waiting, but the item already playing keeps going.
     */
    protected synchronized static void speak(String text, boolean append) {
        if (!append) mTextQueue.clear();
        // A null text means advance the queue; if nothing is queued, isPlaying is cleared and
        // nothing starts.
        if (StringUtils.isEmpty(text)) {
            // take the next queued item
            while (text == null && !mTextQueue.isEmpty())
                text = mTextQueue.remove(0);
            if (text == null) {
                isPlaying = false;
                return;
            }
        } else if (!mTextQueue.isEmpty() || isPlaying) {
            // New text waits behind queued items or the item now playing, which keeps the order.
            // Example: while a file plays, speak(" hi") and then play(5) leave the queue as ["
            // hi", "+5"].
            mTextQueue.add(text);
            return;
        }
        isPlaying = true;

        // The first character picks the handler and is stripped off; a text with any other first
        // character starts nothing.
        switch (text.charAt(0)) {
            case '|':
                doPlay(text.substring(1));
                break;
            case '+':
                doPlay(Integer.valueOf(text.substring(1)));
                break;
            case '-':
                doPlay(Integer.valueOf(text.substring(1)));
                break;
            case ' ':
                speakLocally(text.substring(1));
                // Local speech is not tracked to its end, so the queue moves on as soon as the
                // text is handed over.
                playNext();
                break;
        }
    }

    private static void playNext() {
        isPlaying = false;
        TruckApplication.mHandler.post(new Runnable() {
            public void run() {
                speak(null, true);
            }
        });
    }

    static void doPlay(String file) {
        isPlaying = true;
        mPlayer = MediaPlayer.create(TruckApplication.getInstance(), Uri.parse(file));
        // MediaPlayer.create returns null when the URI cannot be opened, and that item is skipped.
        if (mPlayer == null) {
            playNext();
            return;
        }
        mPlayer.setOnCompletionListener(mPlayCompletion);
        mPlayer.start();
    }

    static void doPlay(int resourceId) {
        isPlaying = true;
        // Only these four raw ids are played; any other id creates no player.
        switch (resourceId) {
            case R.raw.media_load:
            case R.raw.media_notification:
            case R.raw.media_offline:
            case R.raw.media_welcome:
                mPlayer = MediaPlayer.create(TruckApplication.getInstance(), resourceId);
                mPlayer.setOnCompletionListener(mPlayCompletion);
                mPlayer.start();
                break;
            default:
                break;
        }
    }

    public static void speak(String[] pieces) {
        // Each piece becomes its own ' ' item, spoken in array order.
        for (int i = 0; pieces != null && i < pieces.length; i++) {
            speak(" " + pieces[i], true);
        }
    }

    public static void play(int resId) {
        speak("+" + resId, true);
    }

    public static void play(String localFile) {
        speak("|" + localFile, true);
    }

    /**
     * stop media immediately;
     */
    public synchronized static void stop() {
        // Empties the queue and releases the player, but the TextToSpeech engine keeps speaking;
        // stopLocal stops that.
        isPlaying = false;
        mTextQueue.clear();
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            } catch (Exception ex) {
            }
        }
    }

    public static void speak(String text, int prefixResource, int suffixResource) {
        // A zero resource id skips that part, and the up to three items are queued back to back.
        if (prefixResource != 0) speak("+" + prefixResource, true);
        speak(" " + text, true);
        if (suffixResource != 0) speak("-" + suffixResource, true);
    }

    public static void speak(String text) {
        speak(" " + text, true);
    }

    static String status() {
        if (mTextQueue != null)
            return String.format("isPlaying=%s, queue=%d %s", "" + isPlaying, mTextQueue.size(), mTextQueue.isEmpty() ? "" : mTextQueue.get(0));
        else
            return String.format("isPlaying=%s", "" + isPlaying);
    }
}
