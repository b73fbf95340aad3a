// Stand-in for the fork's org.scribe.builder.api.YihaohuocheApi (not in scribe): the app's OAuth 1.0a provider (HMAC-SHA1, version 1.0).
package org.scribe.builder.api;

import org.scribe.oauth.OAuth10aServiceImpl;
import org.scribe.oauth.OAuthService;
import org.scribe.services.HMACSha1SignatureService;
import org.scribe.services.TimestampServiceImpl;

/**
 * The token endpoints are only reached through OAuthUtils.getOAuthHeader, which nothing calls; the fork's real
 * paths are unknown, so these are scribe's usual ones on the app's test API host (OAuthUtils signs that flow with
 * the TEST key).
 */
public class YihaohuocheApi implements Api {

    private static final String HOST = "http://webapitest.truckapp.example/";

    public String getRequestTokenEndpoint() {
        return HOST + "oauth/request_token";
    }

    public String getAuthorizationEndpoint() {
        return HOST + "oauth/authorize";
    }

    public String getAccessTokenEndpoint() {
        return HOST + "oauth/access_token";
    }

    public TimestampServiceImpl getTimestampService() {
        return new TimestampServiceImpl();
    }

    public HMACSha1SignatureService getSignatureService() {
        return new HMACSha1SignatureService();
    }

    @Override
    public OAuthService createService(String apiKey, String apiSecret, String callback, String scope) {
        return new OAuth10aServiceImpl(this, apiKey, apiSecret, callback, scope);
    }
}
