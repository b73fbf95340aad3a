package com.ixnevex.truck.biz.register;

import android.annotation.SuppressLint;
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
 * SU.GetTruckOnlineStudyConfig) in a web view. The page reports through the script object "demo":
 * startExam() moves the step bar to the exam, examPassed() ends the learning.
 */
public class WebLearnFragment extends Fragment {

    private StatusChangeClick changeClick;
    private WebView webView;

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
        webView.addJavascriptInterface(new Object() {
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
        }, "demo");
        // the saved learning url, for a host that asked for the page before this view existed
        loadUrl(UserInfoCommon.getInstance().getLearnUrl());
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
