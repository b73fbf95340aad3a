/*
 * Message codes for the what field of Control's handler; speech codes and order codes share one
 * int space, so every value must stay distinct.
 */
package com.ixnevex.model.common.xunfei;

public class Events {

    public static final int SPEECH_INIT = 0;
    public static final int SPEECH_STOP = 5;
    public static final int SPEECH_RESUME = 6;
    public static final int SPEECH_PAUSE = 7;
    public static final int SPEECH_START = 8;
    public static final int ORDER_ADD = 1;
    public static final int ORDER_DELETE = 2;
    public static final int ORDER_GET = 3;

}
