/*
 * Holds a server reply about invited people: an error code and message, a record count and a list
 * of person entries. isSuccess treats only error code 0 as success. InvitationPersonBean is an
 * inner, non-static class, so each entry belongs to an enclosing response instance.
 * InvitationAdapter reads its public fields directly.
 */
package com.ixnevex.truck.account.bean;

import java.io.Serializable;
import java.util.List;

public class InvitePersionResponse implements Serializable {

    protected int ErrCode;
    protected int RecordCount;
    protected String ErrMsg;
    protected List<InvitationPersonBean> Data;

    public boolean isSuccess() {
        return ErrCode == 0;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        RecordCount = recordCount;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    public List<InvitationPersonBean> getData() {
        return Data;
    }

    public void setData(List<InvitationPersonBean> data) {
        Data = data;
    }

    public class InvitationPersonBean implements Serializable {
        public String PhoneNumber;
        public int UserType;
        /**
         * This flag decides whether the adapter shows Prize or Remark.
         */
        public boolean Actived;
        /**
         * Prize is kept as text and shown with a leading "+".
         */
        public String Prize;
        public String Remark;
        public String CreateDate;
    }
}
