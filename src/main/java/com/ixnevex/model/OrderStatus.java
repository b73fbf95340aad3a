package com.ixnevex.model;

public enum OrderStatus {
    /**
     * Constants are parcelled by name via toString/valueOf, so renaming one breaks reading older
     * parcels.
     */
    Empty,
    Created, // 已创建
    Choosing, // 待抢单
    Biding, // 已接单
    Rushing, // 抢单中
    Chosen, // 已中标
    Payed, // 已付费
    ToRate, // 待评价
    Rated,
    Completed, // 已完成
    Deliveried, //交货了
    CargoRate,//货主评价了
    TruckRate,//司机评价了
    Cancelled, // 已取消
    Mismatched, // 未匹配
    Expired, // 已过时
    ManualToSchedule, // 人工调度 ———— 车牌
    ManualScheduling, // 人工调度 ———— 找车中
    ManualScheduled // 人工调度
}
