/*
 * Wraps one DriverServiceRating in Data on top of CommonBean. The summary holds order and rate
 * totals, an average, and two RateTag lists.
 */
package com.ixnevex.model.rate;

import com.ixnevex.model.base.CommonBean;

import java.util.List;

public class DriverServiceRatingResponse extends CommonBean {


    public DriverServiceRating Data;

    public class DriverServiceRating{
        public String UserID;
        public String LastUpdateTime;
        public boolean NeedUpdate;
        public int TotalOrder;
        public int TotalRate;
        public double AvgRate;
        public List<RateTag> Tags;
        public List<RateTag> StarOrders;
        public int UserType;
        public String DefeatUser;

    }

}
