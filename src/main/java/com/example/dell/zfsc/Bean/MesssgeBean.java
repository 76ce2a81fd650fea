/*
 * Holds an answer with a code and a list of entries. Each entry has an int id, a title, content,
 * an order id and a creation time.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class MesssgeBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        /**
         * Both orderId and createTime are plain strings; no parsing to numbers or dates happens
         * here.
         */
        private String orderId;
        private String createTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
