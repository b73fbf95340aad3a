/*
 * Lets an object produce a short text and a detailed text to be spoken.
 */
package com.ixnevex.shared;

public interface IMakeSpeech {
	String makeSpeech();
	String makeSpeechDetail();
}
