// Stand-in for scribe's services.TimestampServiceImpl (the app's org.scribe fork): oauth_timestamp and oauth_nonce.
package org.scribe.services;

import java.util.Random;

public class TimestampServiceImpl {

    private final Random random = new Random();

    /**
     * @return the current time in whole seconds since the epoch, e.g. "1700000000"
     */
    public String getTimestampInSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * @return the timestamp plus a random non-negative int, as decimal digits
     */
    public String getNonce() {
        return String.valueOf(System.currentTimeMillis() / 1000 + random.nextInt(Integer.MAX_VALUE));
    }
}
