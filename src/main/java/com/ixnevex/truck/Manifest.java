/*
 * Declares the app's two custom permission names as string constants so code can refer to them.
 */
package com.ixnevex.truck;

public final class Manifest {
    public static final class permission {
        public final static String JPUSH_MESSAGE = "com.ixnevex.truck.permission.JPUSH_MESSAGE";
        public final static String MIPUSH_RECEIVE = "com.ixnevex.truck.permission.MIPUSH_RECEIVE";
    }
}
