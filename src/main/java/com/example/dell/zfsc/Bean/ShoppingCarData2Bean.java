package com.example.dell.zfsc.Bean;

/** Same shape as AllList1Bean (an order list answer). */
public class ShoppingCarData2Bean extends AllList1Bean {
}
