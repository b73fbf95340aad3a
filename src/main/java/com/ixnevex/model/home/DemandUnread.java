/*
 * Response carrying a single int in Data, which is zero until assigned.
 */
package com.ixnevex.model.home;

import com.ixnevex.model.base.CommonBean;

public class DemandUnread extends CommonBean{
     public int Data;
}
