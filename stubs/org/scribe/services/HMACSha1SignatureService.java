// Stand-in for scribe's services.HMACSha1SignatureService (the app's org.scribe fork): OAuth 1.0 HMAC-SHA1 signatures.
package org.scribe.services;

import org.scribe.utils.OAuthEncoder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/*
 * How the app signs every main-API request (OAuthUtils.extractOAuthHeader, the live path; RFC 5849 HMAC-SHA1,
 * two-legged, no token), so that a server can check it:
 *
 * enc(s)  = percent-encoding of the UTF-8 bytes of s: A-Z a-z 0-9 - . _ ~ stay, every other byte is %XX with
 *           upper-case hex (space is %20, never +); null is "".
 * params  = oauth_consumer_key, oauth_nonce, oauth_signature_method ("HMAC-SHA1"), oauth_timestamp (seconds),
 *           oauth_version ("1.0"), plus oauth_token when a token is used (never on the live path), plus every
 *           top-level key of the JSON request body with its value as JsonUtil.paramValue2String(value) (the JSON
 *           is parsed to a Map first). oauth_signature itself is not a param. Query-string parameters are not
 *           signed on the live path (the app's API URLs have none); OAuthService.signRequest would add them.
 *           Note: Gson parses the JSON into the Map, so a number 2 arrives as the Double 2.0; what is signed is
 *           whatever paramValue2String makes of that value.
 * norm    = the pairs enc(name)=enc(value), sorted by enc(name) then enc(value) (plain String order), joined by "&".
 * url     = the request URL without "?query" and without a default port (":80" for http://, ":443" for https://),
 *           as the app wrote it (scheme and host not lower-cased); the app signs the same URL it sends to.
 * base    = "POST" + "&" + enc(url) + "&" + enc(norm)
 * key     = enc(consumerSecret) + "&" + enc(tokenSecret)   (tokenSecret null or absent counts as "", so the key
 *           ends with "&")
 * oauth_signature = Base64 (standard alphabet with padding, java.util.Base64) of HMAC-SHA1(key, base), both as
 *           UTF-8 bytes.
 * Header  = "Authorization: OAuth " + the oauth params including oauth_signature as name="enc(value)", joined by
 *           ", " (e.g. OAuth oauth_consumer_key="..", oauth_nonce="..", oauth_signature="..",
 *           oauth_signature_method="HMAC-SHA1", oauth_timestamp="..", oauth_version="1.0"). The order is the
 *           iteration order of a HashMap on the live path (sorted by name through OAuthService.signRequest), so a
 *           server must not rely on it. The signature in the header is percent-encoded (+ / = become %2B %2F %3D):
 *           decode it before comparing.
 * The consumer key/secret are OAuthUtils' constants: the TEST pair when cn.Environment.Config == TEST, else the
 * truck PROD pair (Client_Type Truck).
 */
public class HMACSha1SignatureService {

    private static final String METHOD = "HMAC-SHA1";
    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * @param tokenSecret may be null (two-legged: counts as "")
     * @return Base64 of HMAC-SHA1 over baseString with key enc(apiSecret)&enc(tokenSecret)
     */
    public String getSignature(String baseString, String apiSecret, String tokenSecret) {
        String keyString = OAuthEncoder.encode(apiSecret) + '&' + OAuthEncoder.encode(tokenSecret);
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(keyString.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
            byte[] bytes = mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSignatureMethod() {
        return METHOD;
    }
}
