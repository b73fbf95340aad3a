/*
 * Shows the user rules page in a WebView scaled to fit the screen, with JavaScript enabled and
 * allowed to open windows.
 */
package com.ixnevex.truck;

import android.os.Bundle;
import android.webkit.WebView;

public class UserRegularActivity extends BaseTruckActivity {
	WebView web_regular;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular);
		web_regular = (WebView) findViewById(R.id.web_regular);
		// Wide viewport together with overview mode renders the page at its own width and zooms
		// out to fit.
		web_regular.getSettings().setUseWideViewPort(true);
		web_regular.getSettings().setLoadWithOverviewMode(true);
		web_regular.getSettings().setJavaScriptEnabled(true);
		web_regular.requestFocus();
		web_regular.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		web_regular.loadUrl("http://203.0.113.10/html/truckrole.html");
		
	}
	protected void onDestroy() {
		super.onDestroy();
	}
}
