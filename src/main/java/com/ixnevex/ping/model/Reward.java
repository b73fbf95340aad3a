package com.ixnevex.ping.model;

import java.io.Serializable;

/**
 * 司机端显示的奖励栏位
 *
 */
public class Reward implements Serializable
{
    /**
     * Serializable so it can sit inside the Serializable spell entities that hold lists of Reward.
     */
    public String truckerId;
    public int type; // 奖励单。1.拼货完成且在价格范围内。2.发起拼单成功。3.接受拼单并成功拼单
    public double reward; // 奖励
    public String createDate;
    public String content; // 奖励理由
    public double mile; // 里程
    public String spellId; // (订单|拼单)id
    public int status; // 状态, 0是完成拼单，1:派车审核中，2:派车完成， 5:奖励完成
    public boolean isNewRecord;
    public double price; // 拼单时价格
    public double rewardPrice; // 实际到账
    public String updateDate;
    public String id;
    public int failFlag;// 失败标记，1:已经派车, 2:审核不同意
    public int refuseFlag;
    public String failReason;// 失败原因
}
