package com.ixnevex.truck.biz.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;

/**
 * Last step of driver registration: the online learning and exam page (the url of
 * SU.GetTruckOnlineStudyConfig) in a web view. The page reports its progress through the script
 * object "demo": startExam() moves the step bar to the exam, examPassed() ends the learning, and
 * the host then opens HomeActivity.
 */
public class WebLearnFragment extends Fragment {

    private StatusChangeClick changeClick;
    private WebView webView;
    private String url;

    public void setChangeClick(StatusChangeClick changeClick) {
        this.changeClick = changeClick;
    }

    /**
     * Null until the view is created.
     */
    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.fragment_web_learn, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new LearnScript(), "demo");

        // A host started in learning mode asks for the page before the pager has built this view,
        // so the page named by the same extra (else the saved learning url) is loaded here.
        Intent intent = getActivity().getIntent();
        if (url == null && intent.getBooleanExtra("IsNeed", false)) {
            url = intent.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                url = UserInfoCommon.getInstance().getLearnUrl();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }

    /**
     * Called by the page's scripts off the main thread, so each call is moved onto it.
     */
    public class LearnScript {

        @JavascriptInterface
        public void startExam() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeClick.onSwitch(BaseRegisterActivity.WebLearnExam);
                }
            });
        }

        @JavascriptInterface
        public void examPassed() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    changeClick.regSuccess();
                }
            });
        }
    }
}
