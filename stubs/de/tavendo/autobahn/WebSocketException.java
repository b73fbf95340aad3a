// Stand-in for Autobahn's WebSocketException (Autobahn is not served under this package): unchecked, so the activities that declare it on initPageView() still override it.
package de.tavendo.autobahn;

public class WebSocketException extends RuntimeException {
}
