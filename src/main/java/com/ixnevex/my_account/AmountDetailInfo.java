package com.ixnevex.my_account;

/**
 * One entry of the account's history: what it was, when, the amount, and whether it was paid out
 * or received.
 */
public class AmountDetailInfo {

    private String desc;
    private String date;
    private String amount;
    private DealStatus status;

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public DealStatus getStatus() {
        return status;
    }
}
