// Stand-in for scribe's model.OAuthRequest (the app's org.scribe fork): a request to sign, with its oauth_* parameters and headers.
package org.scribe.model;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class OAuthRequest {

    private final Verb verb;
    private final String url;
    private final ParameterList bodyParams = new ParameterList();
    private final Map<String, String> oauthParameters = new TreeMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();

    public OAuthRequest(Verb verb, String url) {
        this.verb = verb;
        this.url = url;
    }

    /**
     * A form body parameter: it is signed (part of the base string) and sent form-urlencoded.
     */
    public void addBodyParameter(String key, String value) {
        bodyParams.add(key, value);
    }

    public void addOAuthParameter(String key, String value) {
        oauthParameters.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * @return the headers set so far; after OAuthService.signRequest, "Authorization" holds the OAuth header
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return the oauth_* parameters, sorted by name
     */
    public Map<String, String> getOauthParameters() {
        return oauthParameters;
    }

    public ParameterList getBodyParams() {
        return bodyParams;
    }

    /**
     * @return the parameters of the URL's query string, decoded
     */
    public ParameterList getQueryStringParams() {
        ParameterList params = new ParameterList();
        int q = url.indexOf('?');
        if (q >= 0) {
            params.addQuerystring(url.substring(q + 1));
        }
        return params;
    }

    public Verb getVerb() {
        return verb;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the URL without query string and without a default port (:80 for http, :443 for https)
     */
    public String getSanitizedUrl() {
        if (url.startsWith("http://") && (url.endsWith(":80") || url.contains(":80/"))) {
            return url.replaceAll("\\?.*", "").replaceAll(":80", "");
        } else if (url.startsWith("https://") && (url.endsWith(":443") || url.contains(":443/"))) {
            return url.replaceAll("\\?.*", "").replaceAll(":443", "");
        } else {
            return url.replaceAll("\\?.*", "");
        }
    }
}
