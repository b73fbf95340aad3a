/*
 * Shows a web page inside a dialog. builder inflates the layout, configures the WebView, registers
 * a JavaScript bridge and sizes the panel. It sets web_url and dialog, which setWebUrl, show and
 * dissMiss all use, so builder must run first. The page can close the dialog, or open another
 * screen, through the bridge.
 */
package com.ixnevex.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

/**
 * 网页对话框
 */
public class DialogWebView {

	private Display display;// 获取尺寸

	private LinearLayout lLayout_bg;

	private Context context;

	private WebView web_url;

	private Dialog dialog;

	public DialogWebView(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The display is kept so that builder can size the panel from the screen.
		display = windowManager.getDefaultDisplay();
	}

	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled" })
	public DialogWebView builder(boolean isFill) {
		View view = LayoutInflater.from(context).inflate(R.layout.alert_webview_url, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		web_url = (WebView) view.findViewById(R.id.webView);
		// 特别注意：如果WebView使用的是wrap_content，而图片和文字的超出父容器不会换行，解决这个问题用以下两行代码。
		web_url.getSettings().setUseWideViewPort(true);
		web_url.getSettings().setLoadWithOverviewMode(true);
		web_url.getSettings().setJavaScriptEnabled(true);
		// Colour 0 is fully transparent ARGB, so the dialog background shows through the page.
		web_url.setBackgroundColor(0);
		web_url.requestFocus();
		web_url.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// Pages call demo.toChouj(code). With "1" the dialog only closes. Any other value, null
		// included, starts CommonWebViewActivity with that code and then closes the dialog.
		web_url.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void toChouj(String code) { // 打开
				if (code != null && "1".equals(code)) {// 关闭对话框
					dissMiss();
				} else {
					context.startActivity(CommonWebViewActivity.getIntent(context, code, "抽奖", ""));
					dissMiss();
				}
			}
		}, "demo");

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		FrameLayout.LayoutParams lp;
		if (isFill) {
			lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 1.0), (int) (display.getHeight() * 1.0));
		} else {
			// The panel is 80% of the screen width and 4/3 of that tall: 1080 wide gives 864 x
			// 1152.
			lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), (int) (display.getWidth() * 0.8 * 4.0 / 3.0));
		}
		lLayout_bg.setLayoutParams(lp);
		return this;
	}

	/**
	 * Same as builder(false): the page in a window of 80% of the screen width.
	 */
	public DialogWebView builder() {
		return builder(false);
	}

	public DialogWebView setWebUrl(String url) {
		// An empty url shows inline placeholder text instead of making a request.
		if ("".equals(url)) {
			web_url.loadData("暂未获取到内容", "text/html;charset=UTF-8", null);
		} else {
			// The millisecond suffix gives each load a distinct URL; it starts with & so it joins
			// an existing query string.
			web_url.loadUrl(url + String.format("&time=%s", System.currentTimeMillis()));
		}
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dissMiss() {
		dialog.dismiss();
		AndroidUtil.releaseAllWebViewCallback();
	}

}
