/*
 * Response for the driver view of a spell: the spell with its stops and rewards, a cost list of
 * per-order wrappers, and the operation log. SpellEntity counts loading and unloading stops by
 * nodeType and builds the spoken summary, using the same logic as
 * GetSpellDetailResponse.DataEntity, so changes there are likely to need matching here. Each Order
 * carries only a short Note per stop rather than a full LoadNode.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import com.ixnevex.ping.model.CargoUser;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.Operator;
import com.ixnevex.ping.model.Reward;
import com.ixnevex.util.GenericUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 司机端适配的拼单
 * 
 */
public class GetTruckerSpellDetailNew extends BaseResponse {
    public DataEntity data;

    /**
     * Groups the spell, the per-order cost entries and the operation log in one payload.
     */
    public static class DataEntity {

        public SpellEntity spell;
        public ArrayList<OrderEntity> cost;
        public ArrayList<Operator> operators;
    }

    public static class SpellEntity implements Serializable {
        public String id;
        public double weight;
        public double volume;
        public int spellType; // 1:拼单，2:单子，3:运费修改
        public int status; // 0:创建，1:开始装货，2:开始运输，3:货物抵达，4:完成拼单结算，5:司机开始配货
        public double price;
        public double mile;
        public double linePrice;
        public String marks;
        public String createDate;
        public String truckerId;
        public String billNo;
        public boolean isNewRecord;
        public ArrayList<NodesEntity> nodes;
        public ArrayList<Reward> reward;
        public int showDetail; // 0 :不显示详情 ，1：显示详情
        public double rewardPrice; // 专给订单用

        /**
         * Non-static inner class, so each instance needs an enclosing SpellEntity.
         */
        public class NodesEntity implements Serializable {
            public boolean isNewRecord;
            public int seq;
            public LoadNode orderNode;
            public int iscancled;
        }

        // 返回装货点的个数
        public int getLoadNodesNum() {
            int ret = 0;
            // An empty nodes list yields 0; stops with a null orderNode are skipped and iscancled
            // is not checked, so cancelled stops still count.
            if (!GenericUtil.isEmpty(nodes)) {
                for (NodesEntity entity : nodes) {
                    if (entity.orderNode != null) {
                        // Only nodeType 0 counts here and only 1 in the unload count; any other
                        // type is counted by neither.
                        if (entity.orderNode.nodeType == 0)
                            ret++;
                    }
                }

            }
            return ret;
        }

        // 返回卸货点的个数
        public int getUnLoadNodesNum() {
            int ret = 0;
            if (!GenericUtil.isEmpty(nodes)) {
                for (NodesEntity entity : nodes) {
                    if (entity.orderNode != null) {
                        if (entity.orderNode.nodeType == 1)
                            ret++;
                    }
                }

            }
            return ret;
        }

        // 返回给司机的订单语音
        public String makeNewOrderSpeechString(String distance, String orderType) {
            // Placeholders take, in order, orderType, distance, first and last stop names,
            // nodes.size() - 2 as the in-between stop count, and price.
            String ret = "%s订单,距离您%s，从%s到%s，%s个途经点，运费%s元";
            // Needs a non-empty nodes list with a non-null orderNode at both ends, or it throws.
            // Example: 4 stops and price 150.0 give 2 in-between stops and the text 150.0; the
            // replace then removes every hyphen from the sentence.
            return String.format(ret, orderType, distance, nodes.get(0).orderNode.addressName,
                            nodes.get(nodes.size() - 1).orderNode.addressName, nodes.size() - 2, price)
                            .replace("-", "");
        }
    }

    // 单笔订单
    public static class OrderEntity {
        /**
         * Wraps one Order; the cost list holds these wrappers, not Order directly.
         */
        public Order order;
    }

    public static class Order implements Serializable {
        public int rateStatus;
        public String orderNo;
        public ArrayList<Rate> rate;
        /**
         * Named nodes but typed as Note, which keeps only nodeType, price and payerType.
         */
        public ArrayList<Note> nodes;
        public int orderType;
        public double price;
        public int payStatus;
        public CargoUser cargoUser;
    }

    public static class Note {
        public int nodeType;
        public double price;
        /**
         * A String here, whereas LoadNode.NodeServe stores payerType as an int.
         */
        public String payerType;
    }

    public static class Rate{
        public String content;
        public int grade;
    }
}
