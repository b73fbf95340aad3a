package cn.ixnevex.common.http;

import com.ixnevex.util.MD5;

/**
 * The name CommonRequest uses for com.ixnevex.util.MD5 (compute: UTF-8 MD5 as lower-case hex).
 */
public class MD5Utils extends MD5 {
}
