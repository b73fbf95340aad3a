/*
 * Models the reply for a plan's operation history. Data carries a state number (m_Item1) and a
 * list of PlanDetail records, each holding one OpLogs entry with location, operation type and
 * time. The outer getters read through Data and fall back to null or 0 when Data is absent. OpLogs
 * turns its LocationBean into a map LatLng and into display address strings.
 */
package com.ixnevex.truck.biz.recruit.model;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.base.CommonBean;
import com.ixnevex.truck.biz.order.LocationBean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailResponse extends CommonBean implements Serializable {

    protected PlanDetailData Data;

    public PlanDetailResponse() {

    }

    /**
     * True for state 0, which also covers a reply with no Data, because getM_Item1 then yields 0.
     */
    public boolean isInit() {
        return getM_Item1() == 0;
    }

    /**
     *
     * @return 日志信息
     */
    public List<PlanDetail> getM_Item2() {
        // Returns null both when Data is missing and when the list itself was never set, so
        // callers must null-check either way.
        return Data != null ? Data.getM_Item2() : null;
    }

    /**
     *
     * @return 当期日志状态
     */
    public int getM_Item1() {
        return Data != null ? Data.getM_Item1() : 0;
    }

    /**
     * PlanDetailData, PlanDetail and OpLogs are inner (non-static) classes, so creating one
     * requires an enclosing PlanDetailResponse instance.
     */
    public class PlanDetailData implements Serializable {
        private int m_Item1;
        private List<PlanDetail> m_Item2;

        public PlanDetailData() {

        }

        public int getM_Item1() {
            return m_Item1;
        }

        public void setM_Item1(int m_Item1) {
            this.m_Item1 = m_Item1;
        }

        public List<PlanDetail> getM_Item2() {
            return m_Item2;
        }

        public void setM_Item2(List<PlanDetail> m_Item2) {
            this.m_Item2 = m_Item2;
        }
    }

    // 计划操作
    public class PlanDetail implements Serializable {

        private String ID;
        private String TruckUserId;
        private String TaskId;
        private PlanDetailResponse.OpLogs OpLogs;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public PlanDetailResponse.OpLogs getOpLogs() {
            return OpLogs;
        }

        public void setOpLogs(PlanDetailResponse.OpLogs opLogs) {
            OpLogs = opLogs;
        }

        public PlanDetail() {
        }

        public String getTaskId() {
            return TaskId;
        }

        public void setTaskId(String taskId) {
            TaskId = taskId;
        }

        public String getTruckUserId() {
            return TruckUserId;
        }

        public void setTruckUserId(String truckUserId) {
            TruckUserId = truckUserId;
        }
    }

    // 日志信息
    public class OpLogs implements Serializable {

        private LocationBean Location;//签收地点
        private int OpType;//操作行为
        private String OpTimeString;//签收时间

        public OpLogs() {
        }

        /**
         * Builds a fresh LatLng from the stored latitude and longitude on every call; returns null
         * when no location was set.
         */
        public LatLng getLatlng() {
            return Location != null ? new LatLng(Location.getLatitude(), Location.getLongitude()) : null;
        }

        public boolean isLocationEmpty() {
            return Location == null;
        }

        /**
         * 签收地址
         */
        public String getAddress() {
            // Joins the location address and the cleaned address name with no separator; e.g.
            // address "Road 5" with name "null" yields "Road 5". Returns an empty string without a
            // location.
            return !isLocationEmpty() ? Location.getAddress() + getAddressName() : "";
        }

        public String getAddressName() {
            // Empty when there is no location, when the name is empty, or when it is the literal
            // text "null"; otherwise returns the name unchanged.
            return !isLocationEmpty() ? TextUtils.isEmpty(Location.getAddressName()) ? "" : TextUtils.equals("null", Location.getAddressName()) ? "" : Location.getAddressName() : "";
        }

        public LocationBean getLocation() {
            return Location;
        }

        public void setLocation(LocationBean location) {
            Location = location;
        }

        public String getOpTimeString() {
            return OpTimeString;
        }

        public void setOpTimeString(String opTimeString) {
            OpTimeString = opTimeString;
        }

        /**
         * 当前操作日志
         */
        public int getOpType() {
            return OpType;
        }

        public void setOpType(int opType) {
            OpType = opType;
        }
    }
}
