/*
 * Response whose data is a list of spell entries, reusing GetSpellDetailResponse.DataEntity.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.List;

/**
 * 预约拼单列表
 */
public class OrderPingListResponse  extends BaseResponse {
    public List<GetSpellDetailResponse.DataEntity> data;
}
