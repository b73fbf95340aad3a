/*
 * Response holding one spell's size, status, prices, mileage and stops, each stop a seq plus
 * LoadNode. DataEntity counts stops by nodeType, ignoring iscancled, and builds a spoken summary
 * for the driver.
 */
package com.ixnevex.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.Reward;
import com.ixnevex.util.GenericUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GetSpellDetailResponse extends BaseResponse {
	public DataEntity data;

	public static class DataEntity implements Serializable {
		public String id;
		public double weight;
		public double volume;
        public int status; //0:创建，1:开始装货，2:开始运输，3:货物抵达，4:完成拼单结算，5:司机开始配货
        public double linePrice;  //线路上拼货的均价
		public int spellType; //1:拼单，2:单子，3:运费修改
        public double price;
        public double mile;
        public String marks;
        public String createDate;
        public String time;
        public String truckerId;
        public String billNo;
        public boolean isNewRecord;
        public ArrayList<NodesEntity> nodes;
        public ArrayList<Reward> reward;
        public int showDetail;
        public double rewardPrice;

        // 返回装货点的个数
        public int getLoadNodesNum() {
            int ret = 0;
            // An empty nodes list yields 0; stops whose orderNode is null are skipped, so the
            // counts can sum to less than nodes.size().
            if(!GenericUtil.isEmpty(nodes)) {
                for(NodesEntity entity: nodes) {
                    if(entity.orderNode != null) {
                        if(entity.orderNode.nodeType == 0)
                            ret++;
                    }
                }

            }
            return ret;
        }

        // 返回卸货点的个数
        public int getUnLoadNodesNum() {
            int ret = 0;
            if(!GenericUtil.isEmpty(nodes)) {
                for(NodesEntity entity: nodes) {
                    if(entity.orderNode != null) {
                        if(entity.orderNode.nodeType == 1)
                            ret++;
                    }
                }

            }
            return ret;
        }

		// 返回给司机的订单语音
		public String makeNewOrderSpeechString(String distance, String orderType) {
			// Fills in order: orderType, distance, first stop's name, last stop's name,
			// nodes.size() - 2 as the count of stops in between, and price.
			String ret = "%s订单,距离您%s，从%s到%s，%s个途经点，运费%s元";
			// Needs a non-empty nodes list with a non-null orderNode at both ends, or it throws.
			// Example: 5 stops and price 80.0 give 3 in-between stops and the text 80.0; the
			// replace then removes every hyphen from the whole sentence.
			return String.format(ret, orderType, distance, nodes.get(0).orderNode.addressName, nodes.get(nodes.size() - 1).orderNode.addressName, nodes.size() - 2, price).replace("-", "");
		}

		public class NodesEntity implements Serializable {
			public boolean isNewRecord;
			public int seq;
			public LoadNode orderNode;
            public int iscancled;
		}
	}

}
