package com.ixnevex.util;

import cn.ixnevex.common.http.OAuthUtils;

/**
 * MD5 of a text (its UTF-8 bytes) as 32 lower-case hex digits.
 */
public class MD5 {

    public String compute(String text) {
        return OAuthUtils.md5(text);
    }
}
