/*
 * Builds links that open a loan page in Alipay from the public fields. getAlipayUrl runs a private
 * chain of steps. First, the five fields form a query string, and the MD5 of that string followed
 * by encrypt becomes token. Next, the string with token appended is encoded as dsdQueryParams on
 * the page URL, and that URL is encoded into an app-scheme link. webviewOpenUrl encodes that link
 * once more into a web link.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.util.AliCreditUtils;

public class AliBusinessLoanData {
    public String extIcNum;
    public String extPersonName;
    public String token;
    public String extPlatform;
    public String tokenTs;
    public String extUserId;
    public String encrypt;

    private String getInitParameter(){
        return String.format("extIcNum=%s&extPersonName=%s&extPlatform=%s&extUserId=%s&tokenTs=%s"
                ,extIcNum,extPersonName,extPlatform,extUserId,tokenTs);
    }

    private String getToken(){
        // Overwrites the token field on every call, so any value assigned beforehand is replaced
        // by the freshly computed hash.
        token= AliCreditUtils.md5(String.format("%s%s",getInitParameter(),encrypt));
        return token;
    }

    private String getEncrypt(){
        return String.format("%s&token=%s",getInitParameter(),getToken());
    }

    private String getQueryParameter(){
        return String.format("dsdQueryParams=%s",AliCreditUtils.encode(getEncrypt()));
    }

    private String getBaseUrl(){
        String baseUrl="https://mybankloan.alipay.com/www/pages/index.htm?";
        return String.format("%s%s",baseUrl,getQueryParameter());
    }

    public String getAlipayUrl(){
        return String.format("alipays://platformapi/startapp?appId=20000067&action=WebView&pr=YES&so=NO&url=%s",AliCreditUtils.encode(getBaseUrl()));
    }

    public String webviewOpenUrl(){
        return String.format("https://ds.alipay.com/?scheme=%s",AliCreditUtils.encode(getAlipayUrl()));
    }
}
