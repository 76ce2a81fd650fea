/*
 * Pays a pending order and, once paid, simply returns to the calling list.
 */
package com.example.dell.zfsc.Activity;

/** 订单列表里的待付款订单: 支付后回到列表 */
public class Pay1Activity extends PayActivity {

    @Override
    protected void onPaid() {
        finish();
    }
}
