package com.ixnevex.model;

// 订单适用人群
public enum OrderRanges {
    /**
     * Parcelled by name. Only FrequentlyUsed and Specified add a spoken prefix.
     */
    AllTrucks, // 公开订单，所有人可见
    FrequentlyUsed, // 只有订阅的用户可见
    Specified
    // 指定人可见
}
