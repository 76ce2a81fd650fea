/*
 * Holds an answer with one data object. The object holds an order id and an order number, both
 * strings, and a pay amount as a double.
 */
package com.example.dell.zfsc.Bean;

public class SubmitBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;
        private String orderNum;
        private double payAmount;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public double getPayAmount() {
            return payAmount;
        }
    }
}
