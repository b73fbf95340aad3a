/*
 * Response for one page of invited friends: paging fields come from CommonPagedBean, and Data
 * holds one InvitationPersonBean per invited person.
 */
package com.ixnevex.truck.biz.setting.friends.model;

import com.ixnevex.model.base.CommonPagedBean;

import java.io.Serializable;
import java.util.List;

public class InvitationResponse extends CommonPagedBean implements Serializable {
    public List<InvitationPersonBean> Data;

    public class InvitationPersonBean implements Serializable {

        public boolean Actived;
        public String CreateDate;
        public String PhoneNumber;
        public String Prize;
        public String Remark;
        public int UserType;
    }

}
