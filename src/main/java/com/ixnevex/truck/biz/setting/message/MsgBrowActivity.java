/*
 * Shows one message in a WebView, either as an external page or as inline HTML. initPageView sets
 * up the views and WebView, reads the optional "message" extra, and builds netHelper. It then
 * calls getUrl to request the content. httpDataHandler parses the JSON reply into msg and, through
 * mHandler, either loads a link built from msg.Data.Url or fills the title header and renders
 * msg.Data.Content. The WebViewClient shows the loading dialog while a page loads, reveals the
 * WebView when it finishes and swaps in the retry view on errors. The retry button hides both
 * views and calls getUrl again.
 */
package com.ixnevex.truck.biz.setting.message;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.Config;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.message.model.MessageListResponse;
import com.ixnevex.truck.biz.setting.message.model.MessageResponse;
import com.ixnevex.truck.biz.setting.more.UserCenterBuilder;
import com.ixnevex.util.AndroidUtil;

public class MsgBrowActivity extends BaseTitleBarActivity {

	/**
	 * Receives the MESSAGEID extra in getUrl and is sent as the message ID of the content request.
	 */
	String msgUrl = null;

	WebView web_brow;

	private android.widget.RelativeLayout retry_view;
	private android.widget.Button id_btn_retry;

	private android.widget.LinearLayout neterror_ll;
	private android.widget.TextView nodata_tv;

	private View layoutMessageTitle;
	private TextView tvMessageTitle;
	private TextView tvMessageDate;

	/**
	 * Stays null unless the intent carries a "message" extra; when set, its ID drives a second
	 * path in getUrl.
	 */
	MessageListResponse.MessageInfo messageInfo;
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_brow;
	}


	@Override
	protected void initPageView() {
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setLeftSubTitle("返回");
		layoutMessageTitle = findViewById(R.id.layoutMessageTitle);
		tvMessageTitle = (TextView) findViewById(R.id.tvMessageTitle);
		tvMessageDate = (TextView) findViewById(R.id.tvMessageDate);
		web_brow = (WebView) findViewById(R.id.web_brow);
		retry_view = (RelativeLayout) findViewById(R.id.errorStateRelativeLayout);
		// The retry view starts hidden and appears only from onReceivedError.
		retry_view.setVisibility(View.GONE);
		id_btn_retry = (Button) retry_view.findViewById(R.id.id_btn_retry);
		neterror_ll = (LinearLayout) retry_view.findViewById(R.id.neterror_ll);
		nodata_tv = (TextView) retry_view.findViewById(R.id.nodata_tv);

		WebSettings webSettings = web_brow.getSettings();
		// JavaScript is enabled for the loaded pages, while saving passwords and form data is
		// turned off.
		webSettings.setJavaScriptEnabled(true);// 设置JS可用
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		@SuppressWarnings("deprecation")
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);

		// Overview mode plus a wide viewport zoom wide pages out to fit the screen width;
		// single-column layout and built-in zoom help long text read on a phone.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		web_brow.setScrollbarFadingEnabled(true);
		web_brow.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web_brow.requestFocus();
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setTitle("消息详情");

		// netHelper must exist before getUrl runs on the next lines, or the request call would
		// fail; httpDataHandler is a field initializer, so it is already set here.
		netHelper = new CommonNetHelper(httpDataHandler);
		if (getIntent().hasExtra("message")) {
			messageInfo = (MessageListResponse.MessageInfo) getIntent().getSerializableExtra("message");
		}
		getUrl();
		id_btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both views are hidden until a reload succeeds; onPageFinished makes the WebView
				// visible again.
				retry_view.setVisibility(View.GONE);
				web_brow.setVisibility(View.GONE);
				getUrl();
			}
		});

		web_brow.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				url = url.replace("ixnevex://", "");

				view.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// Refuse pages with invalid certificates
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs for each page start, including redirected loads, so the dialog is shown
				// again every time; onPageFinished dismisses it.
				dialogTools.showModelessLoadingDialog();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialogTools.dismissLoadingdialog();
				web_brow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				retry_view.setVisibility(View.VISIBLE);
				web_brow.setVisibility(View.GONE);
			}

		});
	}

	@Override
	protected void initPageViewListener() {
	}

	/**
	 * The two checks are independent: an intent with both extras issues two content requests, and
	 * one with neither issues none. The loading dialog is only shown on the MESSAGEID path.
	 */
	private void getUrl() {
		if (getIntent().hasExtra("MESSAGEID")) {
			msgUrl = getIntent().getStringExtra("MESSAGEID");
			dialogTools.showModelessLoadingDialog();
			netHelper.requestNetData(UserCenterBuilder.GetUserMessageContent(userBean.UserID,msgUrl));
		}
		if(messageInfo != null){
			netHelper.requestNetData(UserCenterBuilder.GetUserMessageContent(userBean.UserID,messageInfo.ID));
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	MessageResponse msg;
	CommonNetHelper netHelper;
	/**
	 * Created with the activity instance, before initPageView passes it to CommonNetHelper.
	 */
	private HttpDataHandler httpDataHandler = new HttpDataHandler() {

		@Override
		public void onResponse(String json, int requestCode) {
			// The dialog is dismissed for every reply, whatever its request code; only code 2104
			// is then acted on.
			dialogTools.dismissLoadingdialog();
			switch (requestCode) {
				case 2104:

					// msg is a field, so the posted Runnable reads whatever the most recent reply
					// stored.
					msg = JsonUtil.fromJson(json, MessageResponse.class);

					if(msg.ErrCode==0){

						// The view updates run later through mHandler instead of directly inside
						// the network callback.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(msg.Data.CanClick && !StringUtils.isEmpty(msg.Data.Url)) {
									// When Url already contains "?", it is used unchanged;
									// otherwise "?" is added and the parameters follow. For
									// example, Url "page" gives "page?time=<current
									// millis>&client=131074&phonenumber=...&usertype=2&appversion=...".
									// City, latitude and longitude are read from
									// LocationPreference at that moment.
									String link = String
											.format("%stime=%s&client=%s&phonenumber=%s&usertype=%s&appversion=%s&city=%s&lat=%s&lon=%s",
													msg.Data.Url.contains("?") ? msg.Data.Url : msg.Data.Url + "?",
													System.currentTimeMillis(),
													131074, userBean.PhoneNumber, 2, Config.VERSION_NAME,
													LocationPreference.getValue(MsgBrowActivity.this, "current_city"),
													LocationPreference.getValue(MsgBrowActivity.this, "current_lat"),
													LocationPreference.getValue(MsgBrowActivity.this, "current_lon"));
									web_brow.loadUrl(link);
								}else{

									// The title and date header is shown only on this inline path,
									// with the content loaded as HTML without a base URL.
									layoutMessageTitle.setVisibility(View.VISIBLE);
									tvMessageTitle.setText(msg.Data.Title);
									tvMessageDate.setText(msg.Data.CreateDateStr);
									web_brow.loadDataWithBaseURL(null, msg.Data.Content, "text/html", "UTF-8", null);
								}
							}
						});
					}
					else{
						dialogTools.showToast(msg.ErrMsg);
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void onFail(int requestCode, boolean isReceiveData) {
			dialogTools.dismissLoadingdialog();
			switch (requestCode) {

				case 2104:
					// On failure the WebView shows a short green fallback line saying that no
					// content was received, in place of the message.
					web_brow.loadDataWithBaseURL(null,
							"<br><font size='22' color='#00ff00' >" + "未获取到内容"
									+ "</font>", "text/html", "UTF-8", null);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		AndroidUtil.releaseAllWebViewCallback();

	}

}
