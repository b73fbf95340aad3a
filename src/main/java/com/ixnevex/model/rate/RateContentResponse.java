/*
 * Serializable page of rating entries: paging counts, an error code and message, and a list of
 * RateEntity. All fields are private behind plain getters and setters with no checks.
 */
package com.ixnevex.model.rate;

import java.io.Serializable;
import java.util.ArrayList;

public class RateContentResponse implements Serializable{
    private int PageCount;
    private int ErrCode;

    private int RecordCount;
    private int PageSize;
    private String ErrMsg;
    /**
     * Null until setData stores a list.
     */
    private ArrayList<RateEntity> Data;

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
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

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object; the result may be
     * null.
     */
    public ArrayList<RateEntity> getData() {
        return Data;
    }

    public void setData(ArrayList<RateEntity> data) {
        Data = data;
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to its enclosing
     * RateContentResponse. Java serialization of one entity therefore also writes the outer object
     * and its whole Data list.
     */
    public class RateEntity implements Serializable{
        private String PhoneNumber;
        private int RateType;
        private String RateContent;
        private String CreateDate;
        private float RateStar;

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

        public int getRateType() {
            return RateType;
        }

        public void setRateType(int rateType) {
            RateType = rateType;
        }

        public String getRateContent() {
            return RateContent;
        }

        public void setRateContent(String rateContent) {
            RateContent = rateContent;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        /**
         * RateStar is a float, so fractional star values such as 4.5 are kept.
         */
        public float getRateStar() {
            return RateStar;
        }

        public void setRateStar(float rateStar) {
            RateStar = rateStar;
        }
    }
}
