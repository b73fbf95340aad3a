/*
 * Integer codes for the what field of Control's handler messages: 0 to 3 drive the order queue, 5
 * to 8 drive speech.
 */
package com.ixnevex.xunfei;

public class Events {

	public static final int ORDER_ADD = 1;
	
	public static final int ORDER_DELETE = 2;
	
	public static final int ORDER_GET = 3;
	
	public static final int SPEECH_INIT = 0;
	
	public static final int SPEECH_STOP = 5;
	
	public static final int SPEECH_RESUME = 6;
	
	public static final int SPEECH_PAUSE = 7;
	
	public static final int SPEECH_START = 8;

}
