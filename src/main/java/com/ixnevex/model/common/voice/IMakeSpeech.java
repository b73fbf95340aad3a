/*
 * Contract for objects that produce both a short and a detailed text to be spoken.
 */
package com.ixnevex.model.common.voice;

public interface IMakeSpeech {
    /**
     * 短语音文本
     */
    public String makeSpeech();

    /**
     * 详细语音文本
     */
    public String makeSpeechDetail();
}
