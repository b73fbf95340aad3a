/*
 * Paged list reply whose Data holds plan rows with enterprise, warehouse, contact, cost and status
 * fields. getCarPlanStatusString combines the row's two status numbers into a Chinese label for
 * display.
 */
package com.ixnevex.truck.biz.recruit.model;

import com.ixnevex.model.base.CommonPagedBean;

import java.io.Serializable;
import java.util.List;

public class PlanItemResponse extends CommonPagedBean implements Serializable {
    public List<DataEntity> Data;

    public class DataEntity implements Serializable {
        public String Id;
        public String enterprise_id;
        public String enterprise_account;
        public String subenterprise_id;
        public String subenterprise_account;
        public String Subaccount;
        public String Create_user;
        public String Update_user;
        public int Status;
        public String Lineid;
        public String Usecartime1;
        public String Usecartime2;
        public int Carplanstatus;
        public String warehouseAddress;
        public String delivery_area;
        public String employee_contact;
        public String employee_mobile;
        public String employee_number;
        public String repertory_contact;
        public String repertory_name;
        public String repertory_mobile;
        public String repertory_add;
        public String repertory_longitude;
        public String repertory_latitude;
        public double Trucker_cost;
        public double Customer_cost;
        public String Enterprise_name;
        public String Truckeruserid;

        public DataEntity() {

        }

        /**
         * The label depends on both numbers: Status 1 selects the first table, and any other
         * Status selects the second. Both tables share the labels for 4 and 9 and the fallback.
         */
        public String getCarPlanStatusString() {
            String status;
            // With Status 1, the values 1 to 4 and 9 each get their own label; e.g. Carplanstatus
            // 2 gives 配送中. Any unlisted value, such as 5, falls back to 已取消.
            if (this.Status == 1) {
                switch (this.Carplanstatus) {
                    case 1:
                        status = "待签到";
                        break;
                    case 2:
                        status = "配送中";
                        break;
                    case 3:
                        status = "已完成";
                        break;
                    case 4:
                        status = "已取消";
                        break;
                    case 9:
                        status = "未服务";
                        break;
                    default:
                        status = "已取消";
                        break;
                }
            } else {
                // Here 1 and 2 collapse into 待确认, so Status 0 with Carplanstatus 2 gives 待确认
                // rather than 配送中. 3 becomes 已确认, and unlisted values again give 已取消.
                switch (this.Carplanstatus) {
                    case 1:
                    case 2:
                        status = "待确认";
                        break;
                    case 3:
                        status = "已确认";
                        break;
                    case 4:
                        status = "已取消";
                        break;
                    case 9:
                        status = "未服务";
                        break;
                    default:
                        status = "已取消";
                        break;
                }
            }
            return status;
        }
    }
}
