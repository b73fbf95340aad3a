/*
 * Carries the authorization parameters, including the signature, returned in a CommonBean
 * response, and flattens them into one parameter string.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.model.base.CommonBean;

/**
 * 支付宝授权参数
 */
public class AlipayOAuthParamResponse extends CommonBean {
    public DataEntity Data;

    public static class DataEntity {
        public String ApiName;
        public String AppId;
        public String AppName;
        public String AuthType;
        public String BizType;
        public String Pid;
        public String ProductId;
        public String Scope;
        public String TargetId;
        public String SignDate;
        public String Sign;
        public String SignType;

        /**
         * Joins the fields as key="value" pairs separated by &. The order is fixed and ends with
         * sign and sign_type. A null field appends the text null inside the quotes. Example:
         * ApiName "x" and AppId "7" start the result as apiname="x"&app_id="7".
         */
        public String getAlipayOAuthParam() {
            StringBuilder builder = new StringBuilder();
            builder.append("apiname=").append("\"").append(ApiName).append("\"")
                    .append("&app_id=").append("\"").append(AppId).append("\"")
                    .append("&app_name=").append("\"").append(AppName).append("\"")
                    .append("&auth_type=").append("\"").append(AuthType).append("\"")
                    .append("&biz_type=").append("\"").append(BizType).append("\"")
                    .append("&pid=").append("\"").append(Pid).append("\"")
                    .append("&product_id=").append("\"").append(ProductId).append("\"")
                    .append("&scope=").append("\"").append(Scope).append("\"")
                    .append("&target_id=").append("\"").append(TargetId).append("\"")
                    .append("&sign_date=").append("\"").append(SignDate).append("\"")
                    .append("&sign=").append("\"").append(Sign).append("\"")
                    .append("&sign_type=").append("\"").append(SignType).append("\"");
            return builder.toString();
        }
    }
}
