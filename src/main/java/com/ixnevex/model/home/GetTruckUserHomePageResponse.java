/*
 * Response model for a truck user's home page: one HomePageData object with profile fields, income
 * and order counters, online and return flags, waiting-order counts, a list of ActiveList notices,
 * voice broadcast settings and a StarRating. All fields are public and have no accessors. Whether
 * the response counts as a success is decided only by the override below.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.rate.StarRating;

import java.io.Serializable;
import java.util.List;

public class GetTruckUserHomePageResponse extends CommonBean implements Serializable{

    public HomePageData Data;

    /**
     * Reports success whenever Data is non-null, whatever else CommonBean holds; a null Data
     * always counts as failure.
     */
    @Override
    public boolean isResultSuccess() {
        if (Data!=null) {
            return true;
        }
        return false;
    }

    public class HomePageData {
        public int CanRushOrderCount;

        public String Name;
        public int OnlineStudyVersion;
        public String OnlineStudyUrl;
        public int RecruitCount;
        /**
         * Rate, TotalIncome and TodayIncome are strings, so any arithmetic needs parsing first.
         */
        public String Rate;
        public String PhoneNumber;
        public String HeadPhoto;
        public String TotalIncome;
        public int TotalOrderCount;
        public String UserID;
        public boolean IsOnline;
        public boolean IsReturn;
        public String TodayIncome;
        public int TodayOnlineMinutes;
        public int TodayOrderCount;
        public int UsePlan;
        public boolean Verified;
        public boolean IsCarpooling;
        public int CarpoolingForEnd;
        /**
         * Counts of orders in each waiting state, held as plain ints with no checks.
         */
        public int WaitingForEnd;
        public int WaitingForRating;
        public int WaitingForDelivering;
        public int WaitingForShipping;
        public boolean AuditStatus;
        public int ExaminationStatus;
        public int Carpoolstype;
        public int UnRead;
        public boolean AlipayPrePayIsOpen;// 货主是否支持支付宝预付
        public int SignType;
        public List<ActiveList> ActiveList;
        public BroadCastVoiceData BroadcastVoice;
        public StarRating StarRating;
    }

    public class BroadCastVoiceData implements Serializable{

        public String VoiceContent;
        public String LastUpdateTime;
        public boolean IsEnabled;
        public boolean NeedUpdate;
        public String Description;
        public String StartTime;
        public String EndTime;
        public String TrunOnDownLoadUrl;
        public String TrunOffStopDownLoadUrl;
    }

    public class ActiveList implements Serializable{
        public String CreateDateStr;
        public boolean IsReaded;
        public String Url;
        public String Title;
        public String ID;
        public String Content;
        public boolean CanClick;
    }

}
