// Stand-in for scribe's model.Token (the app's org.scribe fork): an OAuth token and its secret (the app serialises it with Gson).
package org.scribe.model;

import java.io.Serializable;

public class Token implements Serializable {

    private final String token;
    private final String secret;

    public Token(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * @return true when both token and secret are empty (two-legged signing)
     */
    public boolean isEmpty() {
        return (token == null || token.length() == 0) && (secret == null || secret.length() == 0);
    }
}
