// Stand-in for scribe's oauth.OAuth10aServiceImpl (the app's org.scribe fork, with its getAuthrization): OAuth 1.0a signing and token calls.
package org.scribe.oauth;

import org.scribe.builder.api.YihaohuocheApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.ParameterList;
import org.scribe.model.Token;
import org.scribe.model.UserInfo;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.utils.OAuthEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * signRequest follows HMACSha1SignatureService's description: base string over the query, form-body and oauth_*
 * parameters (a scope given to the ServiceBuilder is signed and sent as "scope", as scribe does), header
 * "OAuth name=\"enc(value)\", ..." sorted by name, set as the request's "Authorization" header. The token calls
 * POST to the provider's endpoints and read form-encoded answers (oauth_token, oauth_token_secret,
 * oauth_verifier).
 */
public class OAuth10aServiceImpl implements OAuthService {

    private static final String VERSION = "1.0";
    private static final String PREAMBLE = "OAuth ";
    private static final String PARAM_SEPARATOR = ", ";
    /**
     * A 15-second connect and read timeout; scribe sets neither unless the request is given one.
     */
    private static final int TIMEOUT = 15 * 1000;

    private final YihaohuocheApi api;
    private final String apiKey;
    private final String apiSecret;
    private final String callback;
    private final String scope;

    public OAuth10aServiceImpl(YihaohuocheApi api, String apiKey, String apiSecret, String callback, String scope) {
        this.api = api;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.callback = callback;
        this.scope = scope;
    }

    @Override
    public Token getRequestToken() {
        OAuthRequest request = new OAuthRequest(Verb.POST, api.getRequestTokenEndpoint());
        request.addOAuthParameter("oauth_callback", callback);
        signRequest(null, request);
        return extractToken(send(request));
    }

    /**
     * POSTs oauth_token, username, password and usertype (form-urlencoded, unsigned, as a user agent would) to the
     * authorization endpoint and reads oauth_verifier from the answer.
     */
    @Override
    public Verifier getAuthrization(Token requestToken, UserInfo userInfo) {
        OAuthRequest request = new OAuthRequest(Verb.POST, api.getAuthorizationEndpoint());
        request.addBodyParameter("oauth_token", requestToken.getToken());
        request.addBodyParameter("username", userInfo.getUserName());
        request.addBodyParameter("password", userInfo.getPassword());
        request.addBodyParameter("usertype", userInfo.getUserType());
        return new Verifier(extract(send(request), "oauth_verifier"));
    }

    @Override
    public Token getAccessToken(Token requestToken, Verifier verifier) {
        OAuthRequest request = new OAuthRequest(Verb.POST, api.getAccessTokenEndpoint());
        request.addOAuthParameter("oauth_verifier", verifier.getValue());
        signRequest(requestToken, request);
        return extractToken(send(request));
    }

    @Override
    public void signRequest(Token token, OAuthRequest request) {
        // A null token is accepted and signed with no token secret; scribe's signRequest calls
        // token.isEmpty() and so fails on null.
        if (token != null && token.getToken() != null && token.getToken().length() > 0) {
            request.addOAuthParameter("oauth_token", token.getToken());
        }
        request.addOAuthParameter("oauth_timestamp", api.getTimestampService().getTimestampInSeconds());
        request.addOAuthParameter("oauth_nonce", api.getTimestampService().getNonce());
        request.addOAuthParameter("oauth_consumer_key", apiKey);
        request.addOAuthParameter("oauth_signature_method", api.getSignatureService().getSignatureMethod());
        request.addOAuthParameter("oauth_version", VERSION);
        if (scope != null && scope.length() > 0) {
            request.addOAuthParameter("scope", scope);
        }
        String signature = api.getSignatureService().getSignature(baseString(request), apiSecret,
                token == null ? null : token.getSecret());
        request.addOAuthParameter("oauth_signature", signature);
        request.addHeader("Authorization", header(request));
    }

    private static String baseString(OAuthRequest request) {
        ParameterList params = new ParameterList();
        params.addAll(request.getQueryStringParams());
        params.addAll(request.getBodyParams());
        params.addAll(new ParameterList(request.getOauthParameters()));
        return OAuthEncoder.encode(request.getVerb().name()) + "&" + OAuthEncoder.encode(request.getSanitizedUrl())
                + "&" + params.sort().asOauthBaseString();
    }

    private static String header(OAuthRequest request) {
        StringBuilder header = new StringBuilder(PREAMBLE);
        for (Map.Entry<String, String> entry : request.getOauthParameters().entrySet()) {
            if (header.length() > PREAMBLE.length()) {
                header.append(PARAM_SEPARATOR);
            }
            header.append(entry.getKey()).append("=\"").append(OAuthEncoder.encode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    private static String send(OAuthRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(request.getVerb().name());
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            byte[] body = request.getBodyParams().asFormUrlEncodedString().getBytes(StandardCharsets.UTF_8);
            if (body.length > 0) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // Any answer outside 2xx throws here; scribe returns the response whatever its code
            // and only fails when the token cannot be read from the body.
            if (code < 200 || code >= 300) {
                throw new IllegalStateException("OAuth call to " + request.getUrl() + " failed: HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Failures surface as IllegalStateException, where scribe throws
            // OAuthConnectionException for a failed connection and OAuthException for an
            // unreadable answer.
            throw new IllegalStateException("OAuth call to " + request.getUrl() + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Token extractToken(String response) {
        return new Token(extract(response, "oauth_token"), extract(response, "oauth_token_secret"));
    }

    /**
     * @return the decoded value of name in a form-encoded answer ("oauth_token=a&oauth_token_secret=b")
     */
    private static String extract(String response, String name) {
        for (String pair : response.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return OAuthEncoder.decode(pair.substring(eq + 1));
            }
        }
        throw new IllegalStateException("No " + name + " in the OAuth answer: " + response);
    }
}
