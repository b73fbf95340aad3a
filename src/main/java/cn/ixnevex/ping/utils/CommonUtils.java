package cn.ixnevex.ping.utils;

import cn.ixnevex.common.tools.Constants;

/**
 * Texts of the spell order and node states shown in the lists.
 */
public class CommonUtils {

    /**
     * State of a load or unload node, e.g. "已装货" for a loaded loading point.
     */
    public static String getNoteStatusStr(int status, int nodeType) {
        if (status == Constants.ORDER_NOTE_STATUS_EMPTY) {
            return "未到达";
        } else if (status == Constants.ORDER_NOTE_STATUS_ARRIVED) {
            return nodeType == Constants.ORDER_NOTE_TYPE_LOAD ? "已到达,待装货" : "已到达,待卸货";
        } else if (status == Constants.ORDER_NOTE_STATUS_LOADED) {
            return "已装货";
        } else if (status == Constants.ORDER_NOTE_STATUS_UNLOADED) {
            return "已卸货";
        }
        return "";
    }

    /**
     * State of a spell order: 0 new, 1 waiting for loading, 2 in transit, 3 arrived, 4 settled,
     * 5 dispatching, 10 cancelled; any other code gives "".
     */
    public static String getOrderListStatusStr(int status) {
        switch (status) {
            case Constants.ORDER_STATUS_NEW:
                return "新订单";
            case Constants.ORDER_STATUS_WAITINGFORSHIP:
                return "待装货";
            case 2:
                return "运输中";
            case 3:
                return "已到达";
            case 4:
                return "已结算";
            case 5:
                return "派单中";
            case Constants.ORDER_STATUS_CANCELLED:
                return "已取消";
            default:
                return "";
        }
    }
}
