/*
 * Plain serializable holder of one driver message, with a getter and setter for each field and no
 * checks or conversion.
 */
package com.ixnevex.model;

import java.io.Serializable;

/**
 * A message to the driver. Read and clickable are the texts "true" or "false".
 */
public class MsgEntity implements Serializable {

    private String Title;
    private String Content;
    private String Url;
    /**
     * Held as text; nothing here parses it as a date.
     */
    private String CreateDateStr;
    /**
     * Null until set, so a test like "true".equals(getIsReaded()) counts a message with no value
     * as unread.
     */
    private String IsReaded;
    private String CanClick;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getCreateDateStr() {
        return CreateDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        CreateDateStr = createDateStr;
    }

    public String getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(String isReaded) {
        IsReaded = isReaded;
    }

    public String getCanClick() {
        return CanClick;
    }

    public void setCanClick(String canClick) {
        CanClick = canClick;
    }
}
