/*
 * Response type whose payload arrives as a single string in Data, alongside the CommonBean fields.
 */
package com.ixnevex.truck.biz.recruit.model;

import com.ixnevex.model.base.CommonBean;

public class ApplyResponse extends CommonBean {
    public String Data;
}
