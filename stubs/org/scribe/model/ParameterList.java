// Stand-in for scribe's model.ParameterList (the app's org.scribe fork): the name/value pairs of an OAuth base string.
package org.scribe.model;

import org.scribe.utils.OAuthEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParameterList {

    private final List<Parameter> params;

    public ParameterList() {
        params = new ArrayList<Parameter>();
    }

    public ParameterList(Map<String, String> map) {
        this();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new Parameter(entry.getKey(), entry.getValue()));
        }
    }

    private ParameterList(List<Parameter> params) {
        this.params = new ArrayList<Parameter>(params);
    }

    public void add(String key, String value) {
        params.add(new Parameter(key, value));
    }

    public void addAll(ParameterList other) {
        params.addAll(other.params);
    }

    /**
     * Adds the pairs of a query string ("a=1&b=x%20y"), decoded.
     */
    public void addQuerystring(String queryString) {
        if (queryString == null || queryString.length() == 0) {
            return;
        }
        for (String pair : queryString.split("&")) {
            // Empty pairs are skipped, and a value keeps everything after the first '=' ("a=b=c"
            // gives b=c); scribe splits each pair on '=', so it keeps only b and adds an
            // empty-named parameter for "a&&b".
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.add(new Parameter(OAuthEncoder.decode(key), OAuthEncoder.decode(value)));
        }
    }

    /**
     * @return a sorted copy: by encoded name, then by encoded value
     */
    public ParameterList sort() {
        ParameterList sorted = new ParameterList(params);
        Collections.sort(sorted.params);
        return sorted;
    }

    /**
     * @return "enc(k1)=enc(v1)&enc(k2)=enc(v2)..." in list order ("" when empty)
     */
    public String asFormUrlEncodedString() {
        StringBuilder sb = new StringBuilder();
        for (Parameter p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(p.asUrlEncodedPair());
        }
        return sb.toString();
    }

    /**
     * @return enc(asFormUrlEncodedString()), the third part of an OAuth base string
     */
    public String asOauthBaseString() {
        return OAuthEncoder.encode(asFormUrlEncodedString());
    }

    private static class Parameter implements Comparable<Parameter> {
        private final String key;
        private final String value;

        Parameter(String key, String value) {
            this.key = key;
            this.value = value;
        }

        String asUrlEncodedPair() {
            return OAuthEncoder.encode(key) + "=" + OAuthEncoder.encode(value);
        }

        @Override
        public int compareTo(Parameter other) {
            int keyDiff = OAuthEncoder.encode(key).compareTo(OAuthEncoder.encode(other.key));
            return keyDiff != 0 ? keyDiff : OAuthEncoder.encode(value).compareTo(OAuthEncoder.encode(other.value));
        }
    }
}
