// Stand-in for scribe's utils.OAuthEncoder (the app's org.scribe fork): RFC 3986 percent-encoding for OAuth 1.0.
package org.scribe.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * encode: UTF-8 bytes, every byte except A-Z a-z 0-9 - . _ ~ as %XX (upper-case hex), so a space is %20 and * is
 * %2A. A null string encodes as "" (the fork signs with a null token secret).
 */
public class OAuthEncoder {

    private static final String CHARSET = "UTF-8";

    private OAuthEncoder() {
    }

    public static String encode(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            return URLEncoder.encode(plain, CHARSET).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String encoded) {
        try {
            return URLDecoder.decode(encoded, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
