package com.example.dell.zfsc.Bean;

/** Same shape as AllList1Bean (an order list answer). */
public class AllOrderListBean extends AllList1Bean {
}
