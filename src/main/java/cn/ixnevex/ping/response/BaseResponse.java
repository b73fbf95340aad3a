package cn.ixnevex.ping.response;

import com.ixnevex.ping.model.ResponseBaseBean;

/**
 * The spell API's reply envelope {errorCode, errorMsg, data}: the name the spell responses and
 * screens use for com.ixnevex.ping.model.ResponseBaseBean (errorCode, errorMsg, isSuccess()).
 */
public class BaseResponse extends ResponseBaseBean {

    private static final long serialVersionUID = 1L;
}
