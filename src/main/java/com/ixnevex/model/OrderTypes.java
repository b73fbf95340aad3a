/*
 * Pricing modes an order can take, as four enum constants.
 */
package com.ixnevex.model;

public enum OrderTypes {
    Default, // 预计运费，一定价
    OwnerPricing, // 货主出价－》抢单
    Biding, Composite
}
