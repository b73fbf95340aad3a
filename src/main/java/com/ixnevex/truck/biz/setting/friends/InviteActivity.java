/*
 * Invite-friends screen: loads an invitation page in a WebView, builds a referral link from the
 * user's phone number, shows that link as a QR code, and shares it through WeChat friends, WeChat
 * Moments, Weibo and SMS. initPageViewListener attaches handlers to views that initPageView looks
 * up, so it depends on that call having run first. Each handler logs an analytics event before it
 * acts. Weibo share results come back through onNewIntent and handleWeiboResponse into onResponse.
 */
package com.ixnevex.truck.biz.setting.friends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.zxing.WriterException;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.common.url.CommonServerUrl;
import com.ixnevex.truck.R;
import com.ixnevex.util.BitmapUtils;
import com.ixnevex.util.WXShare;

/**
 * 描述：邀请好友
 */
public class InviteActivity extends BaseTitleBarActivity implements IWeiboHandler.Response {
    TextView tv_share_weixin;
    TextView tv_share_pengyouquan;
    TextView invite_sms_share;
    ImageView invite_qcode_share;
    TextView tv_share_weibo;
    NewButton btn_invite_friends;

    WXShare wxShare;
    IWeiboShareAPI weiboShareSDK;
    WebView wv_invite;
    private String shareUrl;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_center_invite2;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("邀请朋友");
        getSupportActionBar().setLeftSubTitle(getString(R.string.back));
        getSupportActionBar().showBackIcon();
        wxShare = new WXShare(this);
        weiboShareSDK = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareSDK.registerApp();

        wv_invite = (WebView) findViewById(R.id.wv_invite);
        initWebView();
        // initWebView sets no-cache mode before this load, so the page is fetched again on each
        // visit.
        wv_invite.loadUrl(CommonServerUrl.InvitationUr);

        tv_share_weixin = (TextView) findViewById(R.id.tv_share_weixin);
        tv_share_pengyouquan = (TextView) findViewById(R.id.tv_share_pengyouquan);
        tv_share_weibo = (TextView) findViewById(R.id.tv_share_weibo);
        // The link is the recommend base plus "phonenumber=<PhoneNumber>&usertype=2&channel=".
        // Shared links leave channel empty, while the QR code appends "ewm"; for phone 123 the QR
        // text ends "phonenumber=123&usertype=2&channel=ewm". userBean comes from the base
        // activity.
        shareUrl = CommonServerUrl.recommend + "phonenumber=" + userBean.PhoneNumber + "&usertype=2&channel=";
        Bitmap map = create2QR(shareUrl + "ewm");
        // create2QR returns null when building the image fails, and the ImageView then keeps
        // whatever the layout gave it.
        if (map != null) {
            ImageView iv = (ImageView) findViewById(R.id.iv_qr_image);
            iv.setImageBitmap(map);
        }
        invite_sms_share = (TextView) findViewById(R.id.tv_share_sms);
        // The same view as the QR image filled in above.
        invite_qcode_share = (ImageView) findViewById(R.id.iv_qr_image);
        btn_invite_friends = (NewButton) findViewById(R.id.btn_invite_friends);
    }

    private void initWebView() {
        wv_invite.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_invite.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On a load error the WebView is shrunk to 130 pixels tall and hidden; INVISIBLE
                // still keeps those 130 pixels in the layout.
                ViewGroup.LayoutParams params = wv_invite.getLayoutParams();
                params.height = 130;
                wv_invite.setLayoutParams(params);
                wv_invite.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initPageViewListener() {
        btn_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InviteActivity.this, "my_inviteFriends_myInvitation");
                startActivity(new Intent(InviteActivity.this, InviteFriendsActivity.class));
            }
        });

        tv_share_weibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(InviteActivity.this, "my_inviteFriends_weibo");
                sendToWB(shareUrl);
            }
        });

        // The two WeChat buttons both share shareUrl with the app icon; the friend button calls
        // sendToWXF and the Moments button calls sendToWX.
        tv_share_weixin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(InviteActivity.this, "my_inviteFriends_wechat");
                wxShare.sendToWXF(shareUrl, R.drawable.app_icon);
            }
        });

        tv_share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MobclickAgent.onEvent(InviteActivity.this, "my_inviteFriends_wechatCircle");
                wxShare.sendToWX(shareUrl, R.drawable.app_icon);
            }
        });

        invite_qcode_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        invite_sms_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InviteActivity.this, "my_inviteFriends_sms");
                // "smsto:" with no number opens the SMS composer without a recipient, with the
                // invite_sms text already filled in.
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", getString(R.string.invite_sms));
                startActivity(it);
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Logs one "invite_friend" event to Baidu's StatService each time process runs.
        StatService.onEvent(this, "invite_friend", "邀请朋友", 1);
    }

    /**
     * 描述：分享到微博
     */
    private void sendToWB(String WebUrl) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        WebpageObject webpage = getWebpageObj(WebUrl);
        weiboMessage.mediaObject = webpage;
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // When the Weibo app is missing, only a toast is shown and no request is sent.
        if (weiboShareSDK.isWeiboAppInstalled()) {
            weiboShareSDK.sendRequest(this, request);
        } else {
            dialogTools.showToast("您还没有安装新浪微博");
        }
    }

    private WebpageObject getWebpageObj(String WebUrl) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "一号货车现金礼包来袭！人人有份，快来领取！";
        mediaObject.description = "一号货车现金礼包来袭！人人有份，快来领取！";
        // The app icon becomes the shared page's thumbnail; the title, description and default
        // text all use the same string.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        mediaObject.setThumbImage(bmp);
        mediaObject.actionUrl = WebUrl;
        mediaObject.defaultText = "一号货车现金礼包来袭！人人有份，快来领取！";
        return mediaObject;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

    }

    /**
     * 二维码
     */
    private Bitmap create2QR(String url) {
        // The app icon is passed to BitmapUtils together with the link text; any exception during
        // building is printed and null is returned.
        Bitmap bkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
        Bitmap bitmap = null;
        try {
            byte[] bytes = url.getBytes();
            url = new String(bytes, "UTF-8");
            bitmap = new BitmapUtils().cretaeBitmap(url, bkBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        weiboShareSDK.handleWeiboResponse(intent, this);
    }

}
