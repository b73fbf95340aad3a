/*
 * Order states; OrderStatusHelper returns only five of these eleven values.
 */
package com.ixnevex.model.order;

public enum Status {
    OrderType_Now_Waiting, OrderType_waitingJieHuo, OrderType_hasJieHuo,
    OrderType_hasPayed, OrderType_Deliveried, OrderType_Rated,
    OrderType_CargoRate, OrderType_TruckRate, Mismatched,
    OrderType_hasCancel, OrderType_NoRate
}
