// Stand-in for scribe's model.Verifier (the app's org.scribe fork): an OAuth verifier code.
package org.scribe.model;

public class Verifier {

    private final String value;

    public Verifier(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
