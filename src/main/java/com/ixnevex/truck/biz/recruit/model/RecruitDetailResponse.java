/*
 * Reply whose Data is a single recruitment item, reusing RecruitItemBean from the shared recruit
 * model.
 */
package com.ixnevex.truck.biz.recruit.model;

import com.ixnevex.model.base.CommonBean;
import com.ixnevex.model.recruit.RecruitItemResponse;

public class RecruitDetailResponse extends CommonBean {

    public RecruitItemResponse.RecruitItemBean Data;
}
