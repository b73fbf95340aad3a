/*
 * Shows one message, either as a web page or as title, time and HTML body text, choosing by intent
 * extras. A "url" extra is loaded directly. A "msg" extra with a "content" extra fills the text
 * views. A "msgId" extra fetches the message from the server, then shows its URL in the web view
 * or its text in the text views. Result code 1539 is set both on creation and on destroy.
 */
package com.ixnevex.truck;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.Global;
import com.ixnevex.model.MsgEntity;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgShowActivity extends BaseTruckActivity {
    WebView web_view;
    TextView title_txt, content_txt, time_txt;
    MsgEntity msgEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_webview);
        // Setting the result here means the caller receives 1539 on every path through onCreate.
        setResult(1539);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setUseWideViewPort(true);

        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        title_txt = (TextView) findViewById(R.id.title_txt);
        time_txt = (TextView) findViewById(R.id.time_txt);
        content_txt = (TextView) findViewById(R.id.content_txt);
        // The extras are checked in order url, msg, msgId, and only the first present one is used.
        // A "msg" extra without "content" changes nothing on screen.
        if (getIntent().hasExtra("url")) {
            uri = getIntent().getStringExtra("url");
            web_view.loadUrl(uri);
        } else if (getIntent().hasExtra("msg")) {
            msgEntity = (MsgEntity) getIntent().getSerializableExtra("msg");
            if (getIntent().hasExtra("content")) {
                content = getIntent().getStringExtra("content");
                content_txt.setVisibility(View.VISIBLE);
                time_txt.setVisibility(View.VISIBLE);
                title_txt.setVisibility(View.VISIBLE);
                web_view.setVisibility(View.GONE);
                // Empty content shows "暂无内容" ("no content yet"), and an empty title shows "暂无"
                // ("none").
                if (!StringUtils.isEmpty(content))
                    content_txt.setText(Html.fromHtml(content));
                else
                    content_txt.setText("暂无内容");
                time_txt.setText(msgEntity.getCreateDateStr());
                title_txt.setText(StringUtils.isEmpty(msgEntity.getTitle()) ? "暂无" : msgEntity.getTitle());
            }
        } else if (getIntent().hasExtra("msgId")) {
            String msgId = getIntent().getStringExtra("msgId");
            loadData(msgId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(1539);
    }

    /**
     * Filled inside the server callback and read by the runnable that callback posts.
     */
    MsgEntity msgEn;

    /**
     * On an ErrCode of 0, the "Data" string is parsed with fastjson into a MsgEntity and the view
     * update is posted through mHandler. Any other ErrCode leaves the screen unchanged, and a
     * JSONException is only printed. onSuccess always returns true and onFailure returns false.
     */
    private void loadData(String msgId) {
        TruckService.GetUserMessageContent(this, Global.user.ID, 2, msgId).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext postContext) {
                // Assumes the service puts a JSONObject in postContext.data.
                JSONObject data = (JSONObject) postContext.data;
                try {
                    if (data.getInt("ErrCode") == 0) {
                        String result = data.getString("Data");
                        msgEn = JSON.parseObject(result, MsgEntity.class);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A message with a non-empty URL opens in the web view; otherwise
                                // the same text layout as the "content" path is shown.
                                if (!StringUtils.isEmpty(msgEn.getUrl())) {
                                    web_view.loadUrl(msgEn.getUrl());
                                } else {
                                    content_txt.setVisibility(View.VISIBLE);
                                    time_txt.setVisibility(View.VISIBLE);
                                    title_txt.setVisibility(View.VISIBLE);
                                    web_view.setVisibility(View.GONE);
                                    time_txt.setText(msgEn.getCreateDateStr());
                                    if (!StringUtils.isEmpty(msgEn.getContent()))
                                        content_txt.setText(Html.fromHtml((msgEn.getContent())));
                                    else
                                        content_txt.setText("暂无内容");
                                    title_txt.setText(StringUtils.isEmpty(msgEn.getTitle()) ? "暂无" : msgEn.getTitle());
                                }
                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext postContext) {
                return false;
            }
        });

    }

    /**
     * Holds the "url" extra once onCreate has loaded it.
     */
    String uri;
    String msgTitle;

    /**
     * Holds the "content" extra used for the text body.
     */
    String content;
    int poisition;

    @Override
    protected void onPause() {
        super.onPause();
    }
}
