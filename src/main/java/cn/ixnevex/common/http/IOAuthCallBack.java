package cn.ixnevex.common.http;

/**
 * Receives the access token (as JSON) that OAuthUtils.getOAuthHeader obtained.
 */
public interface IOAuthCallBack {

    void getIOAuthCallBack(String jsonToken);
}
