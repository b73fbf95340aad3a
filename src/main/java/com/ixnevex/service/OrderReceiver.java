/*
 * Android service holding three public flags and a thread field; onBind returns null, so clients
 * cannot bind to it.
 */
package com.ixnevex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OrderReceiver extends Service{
	
	public boolean isReceive;//是否接收订单
	public boolean isConnect;//是否仍然连接
	public boolean handleInTrade;//是否响应交易中的请求
	Thread mThread;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
