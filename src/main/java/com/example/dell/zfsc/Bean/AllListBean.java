/*
 * Holds an answer with an integer code and a list of items; only getters are declared, so the
 * fields are filled from outside the class.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class AllListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One list entry; its status is kept as text and its price as a double.
     */
    public static class DataBean {
        private int id;
        private String status;
        private String title;
        private double price;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public double getPrice() {
            return price;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
