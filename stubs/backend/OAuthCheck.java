// Replacement backend server (the app's backend is not available here): checks the 2-legged OAuth 1.0 header
// (HMAC-SHA1) that cn.ixnevex.common.http.OAuthUtils.extractOAuthHeader puts on every main-API call.
package backend;

import cn.Environment;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/*
 * The rule, recomputed here exactly as the client builds it:
 *   params  = every oauth_* parameter of the header except oauth_signature, plus every top-level key of the JSON
 *             body with its value turned into text: the body is parsed as the client parses it (default Gson,
 *             fromJson(body, Map.class), so every number is a Double), then null -> "", a string as it is, a
 *             number or boolean -> String.valueOf (2 -> "2.0"), an object or array -> new Gson().toJson(value).
 *   norm    = enc(name)=enc(value) pairs sorted by enc(name), then enc(value), joined by "&"
 *   url     = the request URL as the app wrote it, without "?query" and without ":80"
 *   base    = "POST&" + enc(url) + "&" + enc(norm)
 *   signature = Base64(HMAC-SHA1(enc(consumer secret) + "&", base)), enc = UTF-8 percent-encoding of all but
 *             A-Z a-z 0-9 - . _ ~ (space %20).
 * The consumer key and secret are OAuthUtils' constants chosen per cn.Environment: the TEST pair when
 * Config == TEST, else the truck PROD pair (cargo PROD pair for Client_Type Cargo).
 */
final class OAuthCheck {

    private static final String TRUCK_PROD_KEY = "YOUR_TRUCK_PROD_API_KEY";
    private static final String TRUCK_PROD_SECRET = "YOUR_TRUCK_PROD_API_SECRET";
    private static final String CARGO_PROD_KEY = "YOUR_CARGO_PROD_API_KEY";
    private static final String CARGO_PROD_SECRET = "YOUR_CARGO_PROD_API_SECRET";
    private static final String TEST_KEY = "YOUR_TEST_API_KEY";
    private static final String TEST_SECRET = "YOUR_TEST_API_SECRET";

    private static final Pattern PARAM = Pattern.compile("([A-Za-z_]+)\\s*=\\s*\"([^\"]*)\"");

    private OAuthCheck() {
    }

    /**
     * @param method        the request method ("POST")
     * @param url           the URL the client asked for (absolute)
     * @param authorization the Authorization header, or null
     * @param body          the request body as sent
     * @return true when the header is there, names the app's consumer key and carries the right signature
     */
    static boolean verify(String method, String url, String authorization, String body) {
        if (authorization == null || !authorization.trim().startsWith("OAuth ")) {
            return false;
        }
        Map<String, String> oauth = new HashMap<String, String>();
        Matcher m = PARAM.matcher(authorization.trim().substring(6));
        while (m.find()) {
            oauth.put(m.group(1), decode(m.group(2)));
        }
        String signature = oauth.remove("oauth_signature");
        if (signature == null || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))
                || oauth.get("oauth_timestamp") == null || oauth.get("oauth_nonce") == null) {
            return false;
        }
        if (!expectedKey().equals(oauth.get("oauth_consumer_key"))) {
            return false;
        }
        List<String[]> params = new ArrayList<String[]>();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (entry.getKey().startsWith("oauth_")) {
                params.add(new String[]{encode(entry.getKey()), encode(entry.getValue())});
            }
        }
        Map<?, ?> bodyMap = null;
        try {
            bodyMap = new Gson().fromJson(body, Map.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (bodyMap != null) {
            for (Map.Entry<?, ?> entry : bodyMap.entrySet()) {
                params.add(new String[]{encode(String.valueOf(entry.getKey())), encode(valueText(entry.getValue()))});
            }
        }
        Collections.sort(params, new java.util.Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                int c = a[0].compareTo(b[0]);
                return c != 0 ? c : a[1].compareTo(b[1]);
            }
        });
        StringBuilder norm = new StringBuilder();
        for (String[] p : params) {
            if (norm.length() > 0) {
                norm.append('&');
            }
            norm.append(p[0]).append('=').append(p[1]);
        }
        String base = encode(method.toUpperCase()) + "&" + encode(sanitize(url)) + "&" + encode(norm.toString());
        String expected = hmacSha1(encode(expectedSecret()) + "&", base);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8));
    }

    /** How a top-level body value becomes a signed parameter (the client's JsonUtil.paramValue2String). */
    static String valueText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return new Gson().toJson(value);
    }

    private static String expectedKey() {
        if (Environment.Config == Environment.TEST) {
            return TEST_KEY;
        }
        return Environment.Client_Type == Environment.Truck ? TRUCK_PROD_KEY : CARGO_PROD_KEY;
    }

    private static String expectedSecret() {
        if (Environment.Config == Environment.TEST) {
            return TEST_SECRET;
        }
        return Environment.Client_Type == Environment.Truck ? TRUCK_PROD_SECRET : CARGO_PROD_SECRET;
    }

    /** The URL without query and default port, as OAuthUtils.getSanitizedUrl leaves it. */
    static String sanitize(String url) {
        String u = url.replaceAll("\\?.*", "");
        if (u.startsWith("http://") && (u.endsWith(":80") || u.contains(":80/"))) {
            u = u.replaceAll(":80", "");
        } else if (u.startsWith("https://") && (u.endsWith(":443") || u.contains(":443/"))) {
            u = u.replaceAll(":443", "");
        }
        return u;
    }

    static String encode(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            return URLEncoder.encode(plain, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    private static String hmacSha1(String key, String base) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
