/*
 * Builds request descriptors for the recruitment and truck-plan endpoints. Each public method
 * packs its arguments into a map, serializes it with JsonUtil, and wraps it in a RequestBuilder
 * tagged with one of the integer codes declared here. The four plan operations share one endpoint
 * and one payload shape from getOpPlan, differing only in the code and the Type value sent. No
 * state is kept between calls.
 */
package com.ixnevex.truck.biz.recruit.model;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.truck.biz.order.LocationBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 招募页接口
 */

public class RecruitBuilder {
    /**
     * Codes 100 to 108, one per request kind, passed as the first RequestBuilder argument so each
     * request carries its own identifier.
     */
    public static final int GET_RECRUIT_PAGED_CLIENT = 100; // 获取招募列表
    public static final int SAVE_REGISTER = 101; // 保存报名信息
    public static final int GET_PLAN_LIST = 102; // 获取调配表
    public static final int GET_PLAN_DETAIL = 103; // 获取调配单详情
    public static final int OP_PLAN_SIGN = 104; // 重新签收
    public static final int OP_PLAN_FINISH = 105; // 完成调配单
    public static final int OP_PLAN_LIST = 106; // 调配单列表
    public static final int OP_PLAN_GOON = 107; // 重新签到
    public static final int GetTruckUserProfileForRecruit = 108; // 获取司机报名记录

    public RequestBuilder GetRecruitPagedClient(String userId, int pageno) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("truckUserId", userId);
        obj.put("pageNum", pageno);
        // Page size goes out as the string "10", while the page number stays an integer in the
        // JSON.
        obj.put("pageSize", "10");
        return new RequestBuilder(GET_RECRUIT_PAGED_CLIENT, ServerUrl.GetDemandPageList.getUrl(), JsonUtil.toJson(obj)).getIgnoreRequest();
    }

    /**
     * Registration fields are nested under the registrationInfo key. Status is always sent as 0,
     * and AliveAddress is sent under the name LocalHomeAddr.
     */
    public RequestBuilder SaveRecruitRegistration(String RecruitID, String TruckerID,String FreeTime,String AliveAddress,int DrivingYear,int TruckYear,String UseGoodsType,boolean AcceptCarry,boolean Experience,String Reply) {
        Map<String, Object> recruitReg = new HashMap<>();
        recruitReg.put("RecruitID", RecruitID);
        recruitReg.put("TruckerID", TruckerID);
        recruitReg.put("FreeTime", FreeTime);
        recruitReg.put("Status", 0);
        recruitReg.put("DrivingYear", DrivingYear);
        recruitReg.put("TruckYear", TruckYear);
        recruitReg.put("AcceptCarry", AcceptCarry);
        recruitReg.put("Experience", Experience);
        recruitReg.put("Reply", Reply);
        recruitReg.put("LocalHomeAddr", AliveAddress);
        recruitReg.put("UseGoodsType", UseGoodsType);
        Map<String, Object> obj = new HashMap<>();
        obj.put("registrationInfo", recruitReg);
        return new RequestBuilder(SAVE_REGISTER, ServerUrl.SaveRecruitRegistrationV2.getUrl(), JsonUtil.toJson(obj)).getIgnoreRequest();
    }
    public RequestBuilder GetTruckUserProfileForRecruit(String userId) {
        Map<String, Object> obj=new HashMap<>();
        obj.put("userid", userId);
        return new RequestBuilder(GetTruckUserProfileForRecruit, ServerUrl.GetTruckUserProfileForRecruit.getUrl(), JsonUtil.toJson(obj)).getIgnoreRequest();
    }
    /**
     * Older plan query using the UseTruckPlanInfo endpoint with lowercase userid and pageno keys,
     * tagged with the GET_PLAN_DETAIL code.
     */
    @Deprecated
    public RequestBuilder getTruckPlanDetail(String userId, int pageno) {
        Map<String, Object> reg = new HashMap<>();
        reg.put("userid", userId);
        reg.put("pageno", pageno);
        return new RequestBuilder(GET_PLAN_DETAIL, ServerUrl.UseTruckPlanInfo.getUrl(), JsonUtil.toJson(reg)).getIgnoreRequest();
    }

    public RequestBuilder getTruckPlanList(String userId, int pageno, int adddays) {
        Map<String, Object> reg = new HashMap<>();
        reg.put("truckUserId", userId);
        reg.put("pageNum", pageno);
        reg.put("pageSize", "10");
        // dateTime is the current moment shifted by adddays, sent as epoch milliseconds in a
        // string. For example, adddays 1 means this time tomorrow and -1 this time yesterday. The
        // time of day is kept, not reset to midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, adddays);
        reg.put("dateTime", String.valueOf(calendar.getTimeInMillis()));
        return new RequestBuilder(GET_PLAN_LIST, ServerUrl.GetCarPlan.getUrl(), JsonUtil.toJson(reg)).getIgnoreRequest();
    }

    /**
     * opPlanList, opPlanGoOn, opPlanSign and opPlanFinish all post to OpPlanV3 through getOpPlan.
     * Only the request code and the Type value differ between them.
     */
    public RequestBuilder opPlanList(String userId, String truckerPlanId, LocationBean location) {
        return new RequestBuilder(OP_PLAN_LIST, ServerUrl.OpPlanV3.getUrl(), JsonUtil.toJson(getOpPlan(userId, truckerPlanId, location, Type.LIST))).getIgnoreRequest();
    }

    public RequestBuilder opPlanGoOn(String userId, String truckerPlanId, LocationBean location) {
        return new RequestBuilder(OP_PLAN_GOON, ServerUrl.OpPlanV3.getUrl(), JsonUtil.toJson(getOpPlan(userId, truckerPlanId, location, Type.GOON))).getIgnoreRequest();
    }

    public RequestBuilder opPlanSign(String userId, String truckerPlanId, LocationBean location) {
        return new RequestBuilder(OP_PLAN_SIGN, ServerUrl.OpPlanV3.getUrl(), JsonUtil.toJson(getOpPlan(userId, truckerPlanId, location, Type.SIGN))).getIgnoreRequest();
    }

    public RequestBuilder opPlanFinish(String userId, String truckerPlanId, LocationBean location) {
        return new RequestBuilder(OP_PLAN_FINISH, ServerUrl.OpPlanV3.getUrl(), JsonUtil.toJson(getOpPlan(userId, truckerPlanId, location, Type.FINISH))).getIgnoreRequest();
    }

    /**
     * The type field carries the constructor value, not the ordinal: LIST 0, GOON 1, SIGN 2,
     * FINISH 3. Reordering the constants therefore leaves the values sent unchanged.
     */
    public enum Type {
        SIGN(2), FINISH(3),
        /**
         * 未签收状态签收
         */
        GOON(1),
        /**
         * 获取列表
         */
        LIST(0);

        private int type;

        Type(int type) {
            this.type = type;
        }

        /**
         * 获取服务器要求参数
         */
        public int getType() {
            return this.type;
        }
    }

    /**
     * Builds the shared operation payload with keys userid, truckerPlanId, type and location. The
     * Type is converted to its server number here.
     */
    private Map<String, Object> getOpPlan(String userId, String truckerPlanId, LocationBean location, Type type) {
        Map<String, Object> oplan = new HashMap<>();
        oplan.put("userid", userId);
        oplan.put("truckerPlanId", truckerPlanId);
        oplan.put("type", type.getType());
        // The LocationBean object itself goes into the map for JsonUtil to serialize; it is not
        // checked for null here.
        oplan.put("location", location);
        return oplan;
    }
}
