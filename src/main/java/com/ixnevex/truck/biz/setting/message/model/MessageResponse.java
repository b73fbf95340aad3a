/*
 * A single-message reply parsed by MsgBrowActivity: ErrCode 0 means success, and ErrMsg is shown
 * otherwise. Data's CanClick and Url choose between loading a link and rendering Content inline.
 */
package com.ixnevex.truck.biz.setting.message.model;

import java.io.Serializable;

public class MessageResponse implements Serializable {
    public int ErrCode;
    public String ErrMsg;
    public int RecordCount;
    public int PageCount;
    public int PageSize;
    public MessageInfo Data;

    public class MessageInfo implements  Serializable{

        public String ID;
        public String Url;
        public String CreateDateStr;
        public String Title;
        public String Content;
        public Boolean IsReaded;
        public Boolean CanClick;

    }
}
