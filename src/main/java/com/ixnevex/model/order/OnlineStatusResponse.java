package com.ixnevex.model.order;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

/**
 * Online status response
 */
public class OnlineStatusResponse extends CommonBean implements Serializable {

}
