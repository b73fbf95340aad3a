// Stand-in for scribe's builder.api.Api (the app's org.scribe fork): a provider that makes an OAuthService.
package org.scribe.builder.api;

import org.scribe.oauth.OAuthService;

public interface Api {

    /**
     * @param scope may be null
     */
    OAuthService createService(String apiKey, String apiSecret, String callback, String scope);
}
