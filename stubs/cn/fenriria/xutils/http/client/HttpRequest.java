// Stand-in for xUtils 2's http.client.HttpRequest (renamed fork cn.fenriria.xutils): only its HttpMethod enum is used.
package cn.fenriria.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
