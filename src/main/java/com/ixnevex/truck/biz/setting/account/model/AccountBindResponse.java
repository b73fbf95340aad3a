/*
 * Adds the account binding details, in Data, to a CommonBean response.
 */
package com.ixnevex.truck.biz.setting.account.model;

import com.ixnevex.model.base.CommonBean;

/**
 * 账户关联返回数据
 */
public class AccountBindResponse extends CommonBean {
    public AccountBindData Data;
}
