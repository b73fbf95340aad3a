/*
 * Shows the invitation screen: a web page in a WebView, a QR code of the user's invite link, and
 * buttons that share that link through WXShare, Weibo or SMS. Each share button adds its channel
 * code to shareUrl and turns the result into a short link through TruckService.GetShortUrl. It
 * then picks the sender by a numeric flag inside a runnable posted to mHandler. The Weibo API is
 * created and registered in onCreate before any button can be tapped, and Weibo's reply comes back
 * through onNewIntent, which routes it to onResponse. One more button opens MyInvitationActivity.
 */
package com.ixnevex.truck.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.ixnevex.ping.widget.T;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.model.Global;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.truck.R;
import com.ixnevex.util.BitmapUtils;
import com.ixnevex.util.WXShare;

public class InviteFriendsActivity extends BaseTitleBarActivity implements IWeiboHandler.Response {
	
	/**
	 * Built in initPageViewListener, which onCreate calls before any share button can be tapped;
	 * it serves flags 1 and 2.
	 */
	WXShare wxShare; 
	
	/**
	 * Invite link without its channel value; each path appends its own code ("ewm", "wx", "pyq",
	 * "wb" or "dx") to the end.
	 */
	private String shareUrl;
	
	/**
	 * Created and registered in onCreate; used by sendToWB to send requests and by onNewIntent to
	 * read the Weibo app's replies.
	 */
	IWeiboShareAPI weiboShareSDK ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		
		// The API has to be registered here, before sendToWB can send any request.
		weiboShareSDK = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	    weiboShareSDK.registerApp();
		
		getSupportActionBar().setTitle("邀请朋友");
		getSupportActionBar().setRightIcon(R.drawable.ic_nav_forward);
		
		WebView webView = (WebView) findViewById(R.id.wv_invite);
		String url = "http://203.0.113.10/Beta/150416/App/1.0/activity/share/Invitation.html";
		webView.loadUrl(url);
		
		initPageViewListener();
		
		// Reads Global.truckUser, so a logged-in user must exist before this screen opens; the
		// trailing channel parameter is left empty for callers to fill.
		shareUrl = "http://203.0.113.10/Beta/150416/App/1.0/activity/share/newUser.html?phonenumber="+Global.truckUser.phoneNumber+"&usertype=2&channel=";
		
		// The QR code carries the long link with the "ewm" code; unlike the share buttons, it is
		// never shortened.
		String ewmUrl = shareUrl + "ewm";
		
		Bitmap mbitMap = create2QR(ewmUrl);
		
		// create2QR returns null when encoding fails, and the image view then keeps whatever the
		// layout gives it.
		if (mbitMap!=null){
			ImageView mImage = (ImageView) findViewById(R.id.iv_qr_image);
			mImage.setImageBitmap(mbitMap);
		}
	}
	
	// The base screen's hooks: it shows this layout and calls them before the rest of onCreate
	// runs (which sets the layout again).
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_invite_friends;
	}

	@Override
	protected void initPageView() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	protected void initPageViewListener() {
		wxShare = new WXShare(this);
		
		findViewById(R.id.btn_invite_frinds).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InviteFriendsActivity.this,MyInvitationActivity.class));
			}
		});
		
		// Mapping used below: this button sends flag 2 (WXShare.sendToWXF), the next sends flag 1
		// (sendToWX), Weibo sends 3 and SMS sends 4.
		findViewById(R.id.tv_share_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				getShortUrl("wx",2);
			}
		});
		
		findViewById(R.id.tv_share_pengyouquan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				getShortUrl("pyq",1);
			}
		});
		
		findViewById(R.id.tv_share_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				getShortUrl("wb", 3);
			}
		});
		
		findViewById(R.id.tv_share_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				getShortUrl("dx", 4);
			}
		});
	}
	
	 /**
	  * Wraps the short link in a webpage share message and opens the Weibo app's share screen; if
	  * the app is not installed, only a toast is shown.
	  */
	 private void sendToWB(String url) {
		    // 1. 初始化微博的分享消息
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

	        WebpageObject object = getWebpageObj(url);
	        weiboMessage.mediaObject = object;
	        
	        // 2. 初始化从第三方到微博的消息请求
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        // 用transaction唯一标识一个请求
		    request.transaction = String.valueOf(System.currentTimeMillis());
		    request.multiMessage = weiboMessage;
		    
		    // 3. 发送请求消息到微博，唤起微博分享界面
	        if(weiboShareSDK.isWeiboAppInstalled() ){
	        	weiboShareSDK.sendRequest(this, request);
	        }else{
	        	T.show(this, "您还没有安装新浪微博");
	        }
	 }
	 
	 /**
	  * Shortens shareUrl plus the channel code, so "wb" gives a link ending in "channel=wb", then
	  * shares the result by flag. Nothing is shared if the service call fails, and a flag outside
	  * 1 to 4 does nothing.
	  */
	 private void getShortUrl(final String channel,final int flag) {
		 
		 final String longUrl = shareUrl + channel;
		TruckService.GetShortUrl(this, longUrl).invoke(new AppService.WebServiceCallback() {

			@Override
			public boolean onSuccess(AppService.PostContext postContext) {
				
				// The service is expected to put the short link in data as a String; any other
				// type makes this cast throw.
				final String shortUrl = (String) postContext.data;
				
				// The share step is handed to mHandler instead of running inside the service
				// callback.
				mHandler.post(new Runnable(){

					@Override
					public void run() {
						if(flag == 3){
							sendToWB(shortUrl);
						}else if(flag == 1){
							wxShare.sendToWX(shortUrl,R.drawable.ic_l);
						}else if(flag == 2){
							wxShare.sendToWXF(shortUrl,R.drawable.ic_l);
						}else if(flag == 4){
							getAndSendTo(shortUrl);
						}
					}
					
				});
				
				return true;
			}

			@Override
			public boolean onFailure(AppService.PostContext postContext) {
				return false;
			}
		});
	}
	
	/**
	 * Opens the messaging app with no recipient filled in; the body is the invite text resource
	 * followed directly by the short link.
	 */
	private void getAndSendTo(String url) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent it = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
		it.putExtra("sms_body", getString(R.string.invidation_share_sms) + url);
		startActivity(it);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request code shows a sent notice; every result, matching or not, still goes on
		// to the base class.
		if(requestCode == 126129){
			T.show(this, "发送成功");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
	 /**
	     * 创建多媒体（网页）消息对象。
	     *
	     * @return 多媒体（网页）消息对象。
	     */
	    private WebpageObject getWebpageObj(String mWebUrl) {
	        // A new GUID for each object lets the Weibo SDK tell messages apart; title,
	        // description and default text share one line, and the thumbnail is decoded from ic_l
	        // on every call.
	        WebpageObject mediaObject = new WebpageObject();
	        mediaObject.identify = Utility.generateGUID();
	        mediaObject.title = "一号货车现金礼包来袭！人人有份，快来领取！" ;
	        mediaObject.description = "一号货车现金礼包来袭！人人有份，快来领取！";

	        // 设置缩略图
	        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_l);
	        mediaObject.setThumbImage(icon);
	        mediaObject.actionUrl = mWebUrl  ;
	        mediaObject.defaultText = "一号货车现金礼包来袭！人人有份，快来领取！" ;
	        return mediaObject;
	    }
	    
	    /**
	     * Encodes the link as a QR bitmap through BitmapUtils, with the launcher icon passed in;
	     * every exception is caught and logged, so the caller gets null instead of a crash.
	     */
	    private Bitmap create2QR(String uri) {
			Bitmap bitmap = null;
			Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			try {
				// The String constructor with a charset name throws a checked encoding exception,
				// which only the final catch covers.
				bitmap = new BitmapUtils().cretaeBitmap(new String(uri.getBytes(),"UTF-8"), mIcon, this);
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	
	 /**
	  * Weibo's share result is delivered here and dropped.
	  */
	 @Override
	    public void onResponse(BaseResponse baseResp) {/*do nothing*/}
	 
	 @Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// Hands the intent that Weibo comes back with to the SDK, which then calls onResponse
			// on this activity.
			weiboShareSDK.handleWeiboResponse(intent, this);
		}
}
