// Stand-in for scribe's oauth.OAuthService with the fork's getAuthrization (not in scribe): the OAuth 1.0a flow and request signing.
package org.scribe.oauth;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Token;
import org.scribe.model.UserInfo;
import org.scribe.model.Verifier;

public interface OAuthService {

    /**
     * Step 1: a request token from the provider.
     */
    Token getRequestToken();

    /**
     * Step 2 (the fork's own): the user's credentials authorise the request token; the provider answers a verifier.
     */
    Verifier getAuthrization(Token requestToken, UserInfo userInfo);

    /**
     * Step 3: the request token and verifier exchanged for an access token.
     */
    Token getAccessToken(Token requestToken, Verifier verifier);

    /**
     * Signs the request (HMAC-SHA1) and sets its "Authorization" header. A null or empty token signs two-legged:
     * no oauth_token, token secret "".
     */
    void signRequest(Token accessToken, OAuthRequest request);
}
