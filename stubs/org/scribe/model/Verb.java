// Stand-in for scribe's model.Verb (the app's org.scribe fork): HTTP methods.
package org.scribe.model;

public enum Verb {
    GET, POST, PUT, DELETE
}
