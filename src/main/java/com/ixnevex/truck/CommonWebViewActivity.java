package com.ixnevex.truck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.home.AdvertisementResponse;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.biz.setting.message.model.DashBoardModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows one web page under the title bar. Extras: "url" the page, "title" the bar's title (when
 * empty, the page's own title is shown), "source" the text of the back button, and optionally
 * "data", the banner the page was opened from, which is then reported read if it was unread.
 */
public class CommonWebViewActivity extends BaseTitleBarActivity {

    private WebView webView;
    private String title;

    public static Intent getIntent(Context context, String url, String source, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("source", source);
        intent.putExtra("title", title);
        return intent;
    }

    public static Intent getIntent(Context context, String url, String source, String title, Serializable data) {
        return getIntent(context, url, source, title).putExtra("data", data);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void initPageView() {
        title = getIntent().getStringExtra("title");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle(getIntent().getStringExtra("source"));
        getSupportActionBar().setTitle(title);

        webView = (WebView) findViewById(R.id.wv_common);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    getSupportActionBar().setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initPageViewListener() {
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // a banner already read (the home list reports its own before it opens the page) is not sent again
        Serializable data = getIntent().getSerializableExtra("data");
        if (data instanceof DashBoardModel.DataEntity.BannersEntity && !((DashBoardModel.DataEntity.BannersEntity) data).IsRead) {
            setRead(((DashBoardModel.DataEntity.BannersEntity) data).getBannerId());
        } else if (data instanceof AdvertisementResponse.DataEntity.BannersEntity && !((AdvertisementResponse.DataEntity.BannersEntity) data).IsRead) {
            setRead(((AdvertisementResponse.DataEntity.BannersEntity) data).getBannerId());
        }
    }

    /** Posts the user id, userType 2 and the banner id, as the home list's setRead does. */
    private void setRead(String bannerid) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", UserInfoCommon.getInstance(this).getUserID());
        map.put("userType", 2);
        map.put("bannerid", bannerid);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.ReadAdvertisement.getUrl(), JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {
            @Override
            public void onSuccess(int requestCode, String responseData) {
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
            }
        });
    }
}
