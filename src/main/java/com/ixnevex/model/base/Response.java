/*
 * Holds the outcome enum for a request: success, failure or exception.
 */
package com.ixnevex.model.base;

public class Response {
    public enum ResponseResult{

          SUCCESS,  //成功
          FAIL,     //失败
          EXCEPTION;//异常
    }
}
