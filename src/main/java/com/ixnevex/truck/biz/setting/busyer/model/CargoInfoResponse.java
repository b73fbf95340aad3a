/*
 * Response model for a paged contact search: the common base fields, a list of contact entries and
 * paging counts.
 */
package com.ixnevex.truck.biz.setting.busyer.model;

import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.rate.StarRating;

import java.io.Serializable;
import java.util.ArrayList;

public class CargoInfoResponse extends CommonBean {

    public ArrayList<CargoInfo> Data;

    public int RecordCount;
    public int PageCount;
    public int PageSize;

    /**
     * Non-static inner class, so each instance belongs to an enclosing response; Photos begins as
     * an empty list.
     */
    public class CargoInfo implements Serializable {
        public String PhoneNumber;
        public String FakeID;
        public String Name;
        public String Enterprise;
        public StarRating StarRating;
        public String FreqCargoes;
        public String NewRateing;
        public ArrayList<Photos> Photos = new ArrayList<Photos>();
    }

    public class Photos implements Serializable {
        public String Key;
        public String Value;
    }

}
