/*
 * Base for server responses carrying an error code and message; success means errorCode is exactly
 * zero.
 */
package com.ixnevex.ping.model;

import java.io.Serializable;

/**
 * 服务器返回实体的基类
 *
 */
public class ResponseBaseBean implements Serializable
{
    public int errorCode;
    public String errorMsg;

    public boolean isSuccess()
    {
        return errorCode == 0;
    }
}
