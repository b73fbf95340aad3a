/*
 * In-app web screen whose mode is chosen by launch extras. A true flag only turns on wide
 * viewport, overview mode and JavaScript. A reward extra loads that URL, shows the share button as
 * a link to the account screen and sets reward titles. Otherwise the share button is hidden. Any
 * Uri extra is loaded afterwards, and a total_poi extra then loads a mall page built from points,
 * balance and user id. On every exit path the result is RESULT_OK when bizflag or reward is set,
 * and 1212 otherwise.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.Global;
import com.ixnevex.my_account.NewMyAccountActivity;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.util.WXShare;

public class BrowserActivity extends BaseTruckActivity {
	TextView title;
	Button wxshare;
	LinearLayout ll_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		title = (TextView) findViewById(R.id.text_title_);
		mBrowser = (WebView) findViewById(R.id.web_view);
		wxshare = (Button) findViewById(R.id.wxshare);
		ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
		if (getIntent().hasExtra("flag") && getIntent().getBooleanExtra("flag", false)) {
			flag = getIntent().getBooleanExtra("flag", false);
			mBrowser.getSettings().setUseWideViewPort(true);
			mBrowser.getSettings().setLoadWithOverviewMode(true);
			mBrowser.getSettings().setJavaScriptEnabled(true);
		} else if (getIntent().hasExtra("reward")) {
			reward = true;
			String url = getIntent().getStringExtra("reward");
			wxshare.setVisibility(View.VISIBLE);
			mBrowser.getSettings().setUseWideViewPort(true);
			mBrowser.getSettings().setLoadWithOverviewMode(true);
			mBrowser.getSettings().setJavaScriptEnabled(true);
			// Keeps link navigation inside this WebView instead of handing it to another app.
			mBrowser.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
			});
			mBrowser.loadUrl(url);
			wxshare.setText("查看话费奖励");
			title.setText("每日在线奖励");
		} else {
			mBrowser.getSettings().setUseWideViewPort(true);
			mBrowser.getSettings().setLoadWithOverviewMode(true);
			mBrowser.getSettings().setJavaScriptEnabled(true);
			wxshare.setVisibility(View.GONE);
		}

		// This runs after the mode branches, so a Uri extra is loaded after a reward URL, and a
		// total_poi page is loaded after both.
		try {
			if (getIntent().hasExtra("Uri"))
				uri = getIntent().getStringExtra("Uri");
			if (!StringUtils.isEmpty(uri))
				mBrowser.loadUrl(uri);
		} catch (Exception x) {
			Diagnostic.onException(x, "BrowserActivity.load()" + uri);
		}

		if (getIntent().hasExtra("total_poi")) {
			title.setText("商城");
			bizflag = true;
			double total_poi = getIntent().getDoubleExtra("total_poi", 0);
			double total_mon = getIntent().getDoubleExtra("total_mon", 0);
			// The query carries the points, the balance, the current user's id and a fixed
			// UserType of 2; both amounts default to 0 when absent, and Global.user must already
			// be set.
			String url = "http://203.0.113.10/Beta/150416/app/1.0/activity/share/InvitationCard.html?Integral="
					+ total_poi + "&Balance=" + total_mon + "&UserId=" + Global.user.ID + "&UserType=2";
			mBrowser.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url); // 使用当前WebView处理跳转
					return false;
				}
			});
			mBrowser.loadUrl(url);
		}

		wxshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In reward mode the button opens the account screen; otherwise it shares a fixed
				// page to WeChat and shows a toast when sendToWX returns false, which the message
				// reports as WeChat not being installed.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!reward) {
							WXShare wx = new WXShare(BrowserActivity.this);
							boolean flag_wx = wx.sendToWX("http://www.freight-app.example/activity1.aspx", R.drawable.ic_l);
							if (!flag_wx) {
								Toast.makeText(BrowserActivity.this, "您还没有安装微信", Toast.LENGTH_LONG).show();
							}
						} else {
							Intent intent = new Intent(BrowserActivity.this, NewMyAccountActivity.class);
							startActivity(intent);
						}
					}
				});
			}
		});

		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bizflag) {
					setResult(RESULT_OK);
				} else if (reward) {
					setResult(RESULT_OK);
				} else {
					setResult(1212);
				}
				finish();
			}
		});
		
		ll_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!bizflag && !reward) {
							setResult(1212);
						} else {
							setResult(RESULT_OK);
						}
						finish();
					}
				});
			}
		});
	}

	String uri = null;
	WebView mBrowser;
	/**
	 * bizflag and reward are set only in onCreate and choose between RESULT_OK and 1212 on every
	 * way out of the screen.
	 */
	boolean bizflag, flag, reward;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key is consumed here so the result code is set before finishing; all other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!bizflag && !reward) {
				setResult(1212);
			} else {
				setResult(RESULT_OK);
			}
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Replaces the base handler, which only finishes, so the XML title-back handler also returns
	 * this mode's result code.
	 */
	@Override
	public void onClick_titleBack(View view) {
		if (!bizflag && !reward) {
			setResult(1212);
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

}
