/*
 * Paged recruit listing: CommonPagedBean supplies the paging fields and Data holds the items. Each
 * RecruitItemBean turns its numeric codes into display text, apply_status through two switches and
 * route_type through one condition.
 */
package com.ixnevex.model.recruit;

import com.ixnevex.model.base.CommonPagedBean;

import java.io.Serializable;
import java.util.List;

public class RecruitItemResponse extends CommonPagedBean  implements Serializable{

    public List<RecruitItemBean> Data;

    /**
     * Non-static inner class, so every bean keeps a reference to its enclosing response, and
     * serializing one bean also serializes that response.
     */
    public class RecruitItemBean implements Serializable {


        /*申请状态 0未申请  1 申请中   2 被通过  3 被拒绝  4已加盟*/
        public int apply_status;

        //申请审核后显示状态
        public String getStatusString() {
            // Label for the apply state in lists. Both 0 and any value outside 0–4 give an empty
            // string, so an item with no application shows no label.
            String result = "";
            switch (apply_status) {
                case 0:
                    result = "";
                    break;
                case 1:
                    result = "已报名";
                    break;
                case 2:
                    result = "已通过";
                    break;
                case 3:
                    result = "未通过";
                    break;
                case 4:
                    result = "已加盟";
                    break;
                default:
                    result = "";
                    break;
            }
            return result;
        }


        public String getRecruitDetailTitle(){
            // Title for the detail page. It differs from getStatusString in two cases: 0 gives the
            // recruit-details title instead of empty text, and 1 gives the in-process wording
            // instead of the signed-up one. For 2, 3 and 4 both methods return the same text.
            String result = "";
            switch (apply_status) {
                case 0:
                    result = "招募详细信息";
                    break;
                case 1:
                    result = "受理中";
                    break;
                case 2:
                    result = "已通过";
                    break;
                case 3:
                    result = "未通过";
                    break;
                case 4:
                    result = "已加盟";
                    break;
                default:
                    // Unknown codes, such as 5 or -1, fall through to an empty title.
                    result = "";
                    break;
            }
            return result;
        }

        //线路类型显示文字
        public String getRouteType(){
            // Only route_type 1 shows the long-term text. A value of 2, an unset 0 or any other
            // value shows the temporary text.
            return route_type == 1 ? "长期" : "临时";
        }
        //Distribution1对于零担招募（Recruit_status = 1）是接货网点，对于配送招募（Recruit_status = 2）是开始线路
        public int Distribution1;
        //Distribution2对于零担招募（Recruit_status = 1）是发货网点，对于配送招募（Recruit_status = 2）是结束线路
        public int Distribution2;
        //招募ID（GUID）
        public String Id;
        //拒绝原因
        public String Refuse_reason;
        //是否发布（0未发布 1已发布）
        public int If_release;
        //发布时间
        public String Release_time;
        //司机选择的车型
        public String Car_type;
        //招募类型（1零担招募 2配送招募）
        public int Recruit_status;
        //车牌号码
        public int Car_number;
        //联系方式
        public String Phone;
        //城市
        public String City;
        //城区
        public String District;
        //星期
        public String Weekday;
        //仓库地址
        public String WarehouseAddress;
        //线路类型：1 长期, 2 临时
        public int route_type;
        //运价号
        public String Billing_criterion_id;
        //司机ID
        public String truckeruser_id;
        //加盟状态（0未加盟，1已加盟，2已拒绝，3已审核，4未审核）
        public int Hear_status;
        //司机休息解释
        public String Rest_explain;
        //是否休息（0否 1是）
        public String Rest_require;
        //上班日期（短）
        public String Dispatch_date1;
        //下班日期（短）1、2
        public String Dispatch_date2;
        //预测收入
        public String Predict_cost;
        //距离自己位置
        public double Distance;
        //周期序号
        public int status;
        //仓库id
        public String Repertory_id;
        //子企业
        public String Subenterprise_accouont;
        //申请被拒绝原因
        public String ApplyRefuse;

        //发布人
        public String CustomerName;
        //开始日期
        public String Start_Date;
    }
}
