/*
 * Shares a web page to Sina Weibo. The constructor creates the share API and registers the app.
 * shareWeiBo wraps a WebpageObject from getWebPage in a WeiboMultiMessage request and sends it
 * through the Activity. The API lives in a static field, so constructing another instance replaces
 * it for every instance.
 */
package com.ixnevex.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixnevex.ping.widget.T;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.ixnevex.truck.R;

public class WeiBoShareUtil {
	
	Activity context;
	
	static IWeiboShareAPI wbShareSDK;

	public WeiBoShareUtil(Activity context) {
		this.context = context;
		wbShareSDK = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY"); //创建微博分享接口实例
		wbShareSDK.registerApp(); //注册第三方应用到微博客户端中，注册成功后该应用将显示在微博的应用列表中
	}

	public void shareWeiBo(String shareTitle, String shareContent, String shareImageUrl,String shareUrl) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); //初始化微博的分享消息

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		WebpageObject webpage = getWebPage(shareTitle, shareContent,shareImageUrl,shareUrl);
		weiboMessage.mediaObject = webpage;

		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// If the Weibo app is absent, the request is not sent and T.showShort is called with a
		// message instead.
		if (wbShareSDK.isWeiboAppInstalled()) {
			wbShareSDK.sendRequest(context, request);
		} else {
			T.showShort(context, "您还没有安装新浪微博");
		}
	}

	private WebpageObject getWebPage(String shareTitle, String shareContent,String shareImageUrl,String shareUrl) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareTitle;
		// Empty or null content falls back to the title, and defaultText copies whichever was
		// chosen; the thumbnail is always the launcher icon.
		mediaObject.description = TextUtils.isEmpty(shareContent) ? shareTitle: shareContent;
		mediaObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = mediaObject.description;
		return mediaObject;
	}
}
