/*
 * Models a response wrapped in d that carries only an error code and an error message.
 */
package com.ixnevex.truck.biz.setting.account.model;

public class CashResponse {
	public Cash d;
    public class Cash{
    	public  String ErrMsg;
    	public int ErrCode;
    }
}
