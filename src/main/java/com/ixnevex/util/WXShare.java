/*
 * Sends text or web-page links to WeChat through its SDK, either to the timeline (sendToWX) or to
 * a chat session (sendToWXF). The constructor creates the IWXAPI and registers APPID, and every
 * send method uses that api. Each send builds a media object and wraps it in a WXMediaMessage with
 * title, description and thumbnail. That message goes into a SendMessageToWX.Req with a
 * time-stamped transaction and a scene. A send returns true only when WeChat is installed and
 * sendReq accepts the request; the three-argument overloads call the four-argument ones, reusing
 * the title as the description.
 */
package com.ixnevex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShare
{
    /**
     * App id used both to create the API and to register it, so it must be set before any WXShare
     * is constructed.
     */
    public static String APPID = "YOUR_WX_APP_ID";
	
	public Context context;
    /**
     * Created once per instance in the constructor and shared by all send methods.
     */
    public IWXAPI api;
    
    public WXShare(Context context)
    {
        this.context = context;

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APPID);
        
        // 将应用的appId注册到微信
        api.registerApp(APPID);
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     */
    public boolean sendToWX(String str)
    {
		// result starts true and is cleared when WeChat is missing or sendReq returns false.
		boolean result = true;
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = str;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;

		msg.description = str;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		// When WeChat is not installed nothing is sent; a long toast tells the user and false is
		// returned.
		if (api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			// The returned value reflects only whether sendReq accepted the request.
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     */
    public boolean sendToWX(String url,int amount)
    {
		// Same flow as sendToWX(String), but with a web-page object, a fixed title and a resource
		// thumbnail.
		boolean result = true;
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject urlObj = new WXWebpageObject();
		urlObj.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = urlObj;

		msg.title = "一号货车10元现金礼包来袭！人人有份，快来领取！~";
		// amount is passed to decodeResource as a drawable resource id; the decoded bitmap is
		// recycled once it has been turned into PNG bytes.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), amount);
		msg.thumbData = bmpToByteArray(thumb, true);
		// The link itself is also the description, while the title is a fixed text.
		msg.description = url;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		if (api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     */
    public boolean sendToWXF(String url,int amount)
    {
		boolean result = true;
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject urlObj = new WXWebpageObject();
		urlObj.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = urlObj;

		msg.title = "一号货车10元现金礼包来袭！人人有份，快来领取！~";
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), amount);
		msg.thumbData = bmpToByteArray(thumb, true);
		msg.description = url;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// Same message as the two-argument sendToWX, but WXSceneSession sends it to a chat instead
		// of the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		
		if (api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
    
    /**
     * 构造唯一标识的一个请求
     */
    private String buildTransaction(final String type)
    {
    	// Example: type "url" at millisecond 1234 gives "url1234", and a null type gives just
    	// "1234"; two calls in the same millisecond give equal ids.
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) 
    {
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	// PNG is lossless, so the quality 100 has no effect; bmp must not be null or already
    	// recycled.
    	bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    	// Recycling after compress is fine because compress has already written every byte to
    	// output.
    	if (needRecycle) 
    	{
    		bmp.recycle();
    	}
    	
    	byte[] result = output.toByteArray();

		try {
			// Closing a ByteArrayOutputStream has no effect, so the catch only covers the declared
			// IOException.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     * @param title
     * @param description
     * @param url
     * @param amount
     * @return
     */
    public boolean sendToWX(String title,String description,String url,int amount)
    {
    	boolean result = true;
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject urlObj = new WXWebpageObject();
		urlObj.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = urlObj;

		// An empty or null title or description falls back to a fixed default text.
		msg.title = TextUtils.isEmpty(title)?"一号货车":title;

		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), amount);
		msg.thumbData = bmpToByteArray(thumb, true);
		
		msg.description = TextUtils.isEmpty(description)?"让货运更智慧":description;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		if(api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
    
    /**
     * Timeline share that takes the caller's bitmap for the thumbnail instead of a drawable
     * resource id.
     */
    public boolean sendToWX(String title,String description,String url,Bitmap bitmap)
    {
    	boolean result = true;
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject urlObj = new WXWebpageObject();
		urlObj.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = urlObj;

		msg.title = TextUtils.isEmpty(title)?"一号货车":title;

		// Unlike the int overload, the thumbnail bytes come from FileUtil.weiXinBmpToByteArray
		// applied to the caller's bitmap.
		msg.thumbData = FileUtil.weiXinBmpToByteArray(bitmap, true);
		
		msg.description = TextUtils.isEmpty(description)?"让货运更智慧":description;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		if(api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     * @param title
     * @param url
     * @param resource
     * @return
     */
    public boolean sendToWX(String title,String url,int resource)
    {
    	// The title is passed as the description too, so "Hi" gives title and description "Hi",
    	// and an empty title gives both default texts.
    	return sendToWX(title, title, url, resource);
    }
    
    public boolean sendToWX(String title,String url,Bitmap resource)
    {
    	return sendToWX(title, title, url, resource);
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     * @param title
     * @param url
     * @param resource
     * @return
     */
    public boolean sendToWXF(String title,String url,int resource)
    {
    	// Session-scene counterpart of sendToWX(String, String, int), with the same
    	// title-as-description rule.
    	return sendToWXF(title, title, url, resource);
    }
    
    public boolean sendToWXF(String title,String url,Bitmap resource)
    {
    	return sendToWXF(title, title, url, resource);
    }
    
    /**
     * 第三方应用发送封装的微信数据结构
     * @param title
     * @param description
     * @param url
     * @param amount
     * @return
     */
    public boolean sendToWXF(String title,String description,String url,int amount)
    {
    	boolean result = true;
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject urlObj = new WXWebpageObject();
		urlObj.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = urlObj;

		msg.title = TextUtils.isEmpty(title)?"一号货车":title;

		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), amount);
		msg.thumbData = bmpToByteArray(thumb, true);
		
		msg.description = TextUtils.isEmpty(description)?"让货运更智慧":description;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// WXSceneSession is the only difference from the four-argument sendToWX.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		
		if(api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
    
    /**
     * Bitmap-thumbnail variant of the session share, using the caller's bitmap instead of a
     * resource id.
     */
    public boolean sendToWXF(String title,String description,String url,Bitmap bitmap)
    {
    	boolean result = true;
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject urlObj = new WXWebpageObject();
		urlObj.webpageUrl = url;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = urlObj;

		msg.title = TextUtils.isEmpty(title)?"一号货车":title;

		msg.thumbData = FileUtil.weiXinBmpToByteArray(bitmap, true);
		
		msg.description = TextUtils.isEmpty(description)?"让货运更智慧":description;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		
		if(api.isWXAppInstalled())
        {
			// 调用api接口发送数据到微信
			boolean res = api.sendReq(req);
			if(!res)
		    {
		    	result = false;
		    }
		} 
		else 
		{
			result = false;
			Toast.makeText(context, "您还没有安装微信！", Toast.LENGTH_LONG).show();
		}
				
		return result;
    }
}
