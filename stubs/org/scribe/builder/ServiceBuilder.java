// Stand-in for scribe's builder.ServiceBuilder (the app's org.scribe fork): builds the provider's OAuthService.
package org.scribe.builder;

import org.scribe.builder.api.Api;
import org.scribe.oauth.OAuthService;

public class ServiceBuilder {

    private Api api;
    private String apiKey;
    private String apiSecret;
    private String callback = "oob";
    private String scope;

    public ServiceBuilder provider(Class<? extends Api> apiClass) {
        try {
            this.api = apiClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Error while creating the Api object", e);
        }
        return this;
    }

    public ServiceBuilder apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public ServiceBuilder apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    public ServiceBuilder scope(String scope) {
        this.scope = scope;
        return this;
    }

    public ServiceBuilder callback(String callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Unlike scribe, nothing is checked here: build() without provider() throws
     * NullPointerException, and an empty key or secret goes through.
     */
    public OAuthService build() {
        return api.createService(apiKey, apiSecret, callback, scope);
    }
}
