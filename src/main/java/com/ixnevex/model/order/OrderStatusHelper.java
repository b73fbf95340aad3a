/*
 * Maps a NewOrderResponse's status code, delivery flag and shipped user type onto one of five
 * Status values, then maps that Status to a display title. getTitle relies on getOrderStatus,
 * whose checks run in a fixed order. Each of the five values getOrderStatus can return has a
 * title, so the empty string is reached only if more values are added.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.common.order.OrderStatus;

public class OrderStatusHelper {
    /**
     * 根据订单状态返回显示的标题，未匹配的状态返回空串
     */
    public static String getTitle(NewOrderResponse order){
        Status status = getOrderStatus(order);
        if (status == Status.OrderType_waitingJieHuo)
            return "待接货";
        if (status == Status.OrderType_hasJieHuo)
            return "待送达";
        if (status == Status.OrderType_NoRate)
            return "待评价";
        if (status == Status.OrderType_Rated)
            return "已评价";
        if (status == Status.Mismatched)
            return "未成交";
        return "";
    }

    /**
     * ShippedUserType 2 or 3 gives OrderType_hasJieHuo; any other value, including 0, gives
     * OrderType_waitingJieHuo.
     */
    private static Status shippedUserType(NewOrderResponse order){
        int shippedType = order.ShippedUserType;
        if(shippedType == 2 || shippedType == 3){
            return Status.OrderType_hasJieHuo;
        }else{
            return Status.OrderType_waitingJieHuo;
        }
    }

    /**
     * The order of checks matters. For example, an order with IsDeliveried set but a Rated status
     * yields OrderType_Rated, because rating is tested first. A null order throws
     * NullPointerException.
     */
    public static Status getOrderStatus(NewOrderResponse order){
        Status status;
        if (order.Status == OrderStatus.TruckRate.getStatus() ||
                order.Status == OrderStatus.Rated.getStatus())
            status = Status.OrderType_Rated;
        else if (order.Status ==  OrderStatus.Mismatched.getStatus())
            status = Status.Mismatched;
        else if(order.IsDeliveried)
            status = Status.OrderType_NoRate;
        else if (order.Status == OrderStatus.Created.getStatus())
            status = Status.OrderType_waitingJieHuo;
        else{
            status = shippedUserType(order);
        }
        return status;
    }

}
