/*
 * Plays bundled sound clips one after another from a shared queue and wraps the system
 * text-to-speech engine. The public speak and play methods pass tagged items to the synchronized
 * speak(String, boolean). An item starting with '+' or '-' carries a raw resource id for a clip,
 * and one starting with a space carries text. When a clip ends, the completion listener clears
 * isPlaying and posts a call on the app handler that takes the next queued item. Queued text is
 * skipped, so spoken text goes only through speakLocally after useLocalSpeech has created the
 * engine.
 */
package com.ixnevex.shared;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;

import java.util.ArrayList;
import java.util.Locale;

public class MediaAgent {
    /* 系统文本转语音 */
    protected static TextToSpeech mTts=null;
    protected static MediaPlayer mPlayer=null;
    /**
     * True while a clip is playing; while it is set, new items wait in mTextQueue.
     */
    static boolean isPlaying=false;
    static ArrayList<String> mTextQueue;

    static{
        mTextQueue=new ArrayList<>();
    }

    /* 使用系统转语音 */
    public static synchronized boolean useLocalSpeech(final Context appContext) {
        if (mTts==null) {
            // The engine starts asynchronously: mTts is set at once, and onInit sets it back to
            // null if start-up fails or Chinese is missing, so a later call creates a new engine.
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
        // Returns true even if the engine later fails to start.
        return true;
    }

    public static void speakLocally(String s){
        try {
            if (mTts != null) {
                // QUEUE_ADD adds to the engine's own queue instead of cutting off the current
                // speech.
                mTts.speak(s, TextToSpeech.QUEUE_ADD, null);
            }
        }catch(Exception e){
            Log.e("speakLocally", e.getMessage());
        }
    }

    public static void stopLocal(){
        if(mTts!=null){
            mTts.stop();
        }
    }

    /*检查播放状态，并调度队列中的文本或者媒体播放*/
    protected synchronized static void speak(String item, boolean wait){
        // Passing false throws away everything queued before this item.
        if(!wait){ /* 非等待的传递，那清空队列 */
            mTextQueue.clear();
        }

        // A non-empty item joins the queue if something is playing or already waiting, which keeps
        // the order; otherwise it plays straight away.
        if(!StringUtils.isEmpty(item)){ /*多个连续text */
            if(!mTextQueue.isEmpty() || isPlaying){
                mTextQueue.add(item);
                return;
            }
        }else{ /*离开播放状态 */
            // A null item means take the next one from the queue: with [" hi", "+5"], " hi" is
            // taken and skipped as text, and the recursive call below then takes "+5".
            while (item==null && !mTextQueue.isEmpty()) { /*从队列中取出第一个非空的项 */
                item = mTextQueue.remove(0);
            }
            if(item==null) { /* 队列为空 */
                isPlaying = false;
                return;
            }
        }

        isPlaying=true;
        // The first character is the tag and the rest is the payload.
        switch(item.charAt(0)){
            case '+':case '-': /* 开始播放 */
                // A payload that is not a number makes Integer.valueOf throw
                // NumberFormatException.
                doPlay(Integer.valueOf(item.substring(1)));
                break;
            default: /* 其它文本不播放 */
                isPlaying=false;
                // Text is not played; the recursive call moves straight on to the next queued
                // item.
                speak(null, wait_media_play_completed);
                break;
        }
    }

    /**
     * Runs when a clip ends: it frees the player and moves on to the next item through the app
     * handler rather than inside the callback.
     */
    static MediaPlayer.OnCompletionListener mPlayCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            isPlaying = false;
            mp.release();
            mPlayer=null;
            TruckNo1App.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    speak(null, wait_media_play_completed);
                }
            });
        }
    };

    static void doPlay(int resourceId){
        isPlaying=true;
        // Only these four clips are created and started; any other id starts nothing.
        switch(resourceId){
            case R.raw.media_welcome:
            case R.raw.media_offline:
            case R.raw.media_notification:
            case R.raw.media_load:
                // MediaPlayer.create returns a prepared player, so start can follow directly.
                mPlayer = MediaPlayer.create(TruckNo1App.appContext, resourceId);
                mPlayer.setOnCompletionListener(mPlayCompletion);
                mPlayer.start();
                break;
            default:
                break;
        }
    }

    final static boolean wait_media_play_completed = true;
    public static void speak(String[] items){
        for(int i=0; items!=null && i<items.length; ++i){
            // Each item gets the leading space that marks it as text.
            speak(" "+items[i], wait_media_play_completed);
        }
    }

    /** 加一个媒体的播放。
     * 这里简单的进行多媒体调用的排序播放，只是简单的一个一个的连续播放出来。 **/
    public static void play(int resourceId){
        // The '+' tag marks a clip, so play(id) queues "+" followed by the digits of the id.
        speak("+"+resourceId, wait_media_play_completed);
    }

    /**
     * Ends any clip and empties the queue, which resets the player to idle.
     */
    public static void stop(){
        if(mPlayer!=null){
            mPlayer.stop();
            mPlayer.release();
            mPlayer=null;
        }
        mTextQueue.clear();
        isPlaying=false;
    }

    /**播放前缀+文本+后缀三个部分 */
    public static void speak(String text, int preMediaId, int postMediaId){
        // 0 means no clip; the pre clip is tagged '+' and the post clip '-', and both are played
        // the same way.
        if (preMediaId != 0)
            speak("+" + preMediaId, wait_media_play_completed);
        speak(" "+text, wait_media_play_completed);
        if (postMediaId != 0)
            speak("-" + postMediaId, wait_media_play_completed);
    }

    /** 加一个项目 **/
    public static void speak(String text){
        speak(" "+text, wait_media_play_completed);
    }

    static String status(){
        // Gives a status line such as "isPlaying=true, queue=2 +123" when two items are waiting.
        if(mTextQueue!=null)
            return String.format("isPlaying=%s, queue=%d %s", isPlaying+"", mTextQueue.size(), mTextQueue.isEmpty() ? "" : mTextQueue.get(0));
        else
            return String.format("isPlaying=%s", isPlaying+"");
    }
}
