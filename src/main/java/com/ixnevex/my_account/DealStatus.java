package com.ixnevex.my_account;

/**
 * 交易状态
 */
enum DealStatus {
    /**
     * The sign and colour of amounts depend on this value.
     */
    receipt_success, // 收款成功
    payment_success; // 付款成功
}
