// Stand-in for xUtils 2's RequestParams (renamed fork cn.fenriria.xutils): query-string and body parameters of HttpUtils.send.
package cn.fenriria.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final List<Object[]> fileParams = new ArrayList<Object[]>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /**
     * A file part makes the body multipart/form-data (else it is form-urlencoded).
     */
    public void addBodyParameter(String name, File file) {
        fileParams.add(new Object[]{name, file});
    }

    /** {name, value} pairs in the order added (read by HttpUtils). */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    /** {name, File} pairs in the order added. */
    public List<Object[]> getFileParams() {
        return fileParams;
    }
}
