/*
 * Base for parsed responses holding the server's own status code and message: ErrCode 0 means
 * success, -100 means disabled, and isResultSuccess simply repeats isSuccess.
 */
package com.ixnevex.model.base;

import java.io.Serializable;

/**
 * 每次请求返回的json数据都包含这2个属性,
 * 可以让所有的bean都继承这个类，判断返回值之前先判断isSuccess，然后再进行对应的取实例化后的类
 */
@SuppressWarnings("ALL")
public class CommonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int SUCCESS = 0;
    private final int DISABLE = -100;
    /**
     * 返回状态码，并非http请求状态码
     */
    public int ErrCode;
    public String ErrMsg;

    public boolean isSuccess() {
        return this.ErrCode == SUCCESS;
    }

    public boolean isResultSuccess() {
        return isSuccess();
    }

    public boolean isDisable() {
        return this.ErrCode == DISABLE;
    }
}
