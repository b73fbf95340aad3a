/*
 * Reply carrying one driver's registration record for a recruitment. Data holds the record's
 * address, experience, coordinates, distance and reply or refusal fields.
 */
package com.ixnevex.truck.biz.recruit.model;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class ProfileRecruit extends CommonBean implements Serializable {

    public DataEntity Data;

    /**
     * Static nested class, so it can be created without an enclosing ProfileRecruit instance.
     */
    public static class DataEntity {
        public String Subenterprise_account;
        public String Create_time;
        public String Create_user;
        public String Id;
        public String Demand_id;
        public String Truckeruser_id;
        public String Often_address;
        public String Driving_years;
        public String Vehicle_age;
        //货主经纬度
        public String Lat;
        /**
         * Coordinates are kept as strings, while distance is a numeric double.
         */
        public String Lon;
        //货主与司机距离
        public double distance;

        public String Update_time;
        public String Update_user;
        public int Status;
        public String Reply_content;
        public String Refuse_reason;
        public int Apply_status;
    }
}
