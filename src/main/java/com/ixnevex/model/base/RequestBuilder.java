/*
 * Describes one request for CommonNetHelper: its connectionId, context, URL, JSON parameter, and
 * whether the response should be narrowed to one named JSON member before delivery.
 */
package com.ixnevex.model.base;

import android.content.Context;

public class RequestBuilder {
    /**
     * 用作网络请求的标识
     */
    public int connectionId;
    /**
     * No constructor sets this; CommonNetHelper passes it to the network availability check, so
     * assign it before sending.
     */
    public Context context;
    private String url;
    private String param;
    /**
     * 是否取值字段，获取里面特定的json数据，不需要获取里面的特定的字段，则不需要使用
     */
    private boolean isIgnore = false;
    /**
     * 如果需要取值字段，则需要指定取值字段，比如在这个json{"d":{}},其中取值字段是d
     */
    private String ignore = "";
    private final String DEFAULT_IGNORE = "d";

    public RequestBuilder(int connectionId, String url, String param) {
        this.connectionId = connectionId;
        this.url = url;
        this.param = param;
    }

    /**
     * Leaves connectionId at 0, so callbacks for requests built this way all carry 0.
     */
    public RequestBuilder(String url, String param) {
        this.url = url;
        this.param = param;
    }

    //  设置是否只取出json中取值字段（如"d"）里的数据
    public RequestBuilder isIgnore(boolean isIgnore) {
        this.isIgnore = isIgnore;

        return this;
    }

    //当isIgnore设置为true时，需要指定取值字段才能取出相应的数据
    public RequestBuilder setIgnore(String ignore) {
        // Setting a name alone has no effect; getResult also needs isIgnore set to true.
        this.ignore = ignore;

        return this;
    }

    public RequestBuilder getDefaultRequest() {
        return this;
    }

    public RequestBuilder getIgnoreRequest() {
        // Enables extraction of the "d" member in one call by setting both fields.
        this.ignore = DEFAULT_IGNORE;
        this.isIgnore = true;

        return this;
    }

    public RequestBuilder getIgnoreRequest(String ignore) {
        this.ignore = ignore;
        this.isIgnore = true;

        return this;
    }


    public String getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }

    public String getIgnore() {
        return ignore;
    }

    public boolean isIgnore() {
        return isIgnore;
    }


}
