/*
 * Holds one plan's ordered route points plus display fields such as company, use and sign times,
 * and status. It offers helpers that pick the first and last route point.
 */
package com.ixnevex.truck.biz.recruit.model;

import com.ixnevex.model.order.NewOrderResponse;

import java.util.List;

public class PlanData {
    /**
     * 路经点
     */
    public List<NewOrderResponse.PathNodes> PathNodes;

    public String companyName;
    /**
     * 用车时间
     */
    public String useTime;
    /**
     * 签收时间
     */
    public String signTime;
    /**
     * 额外要求
     */
    public String additionalRequire;
    /**
     * 其他服务
     */
    public String other;
    /**
     * 状态
     */
    public int status;

    /**
     * Returns the first route node, or null when the list is empty; PathNodes itself must not be
     * null.
     */
    public NewOrderResponse.PathNodes getStart() {
        return PathNodes.size() > 0 ? PathNodes.get(0) : null;
    }

    /**
     * Needs at least two nodes, so a one-node route has a start but no destination; with three
     * nodes this returns index 2.
     */
    public NewOrderResponse.PathNodes getDestination() {
        return PathNodes.size() > 1 ? PathNodes.get(PathNodes.size() - 1) : null;
    }
}
