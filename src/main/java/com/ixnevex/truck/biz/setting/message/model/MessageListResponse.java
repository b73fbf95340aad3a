/*
 * A paged list reply: Data holds MessageInfo entries. MsgBrowActivity receives one entry through
 * its "message" extra and sends its ID to request the full content.
 */
package com.ixnevex.truck.biz.setting.message.model;

import com.ixnevex.model.base.CommonPagedBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListResponse extends CommonPagedBean implements Serializable {

    public ArrayList<MessageInfo> Data;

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
