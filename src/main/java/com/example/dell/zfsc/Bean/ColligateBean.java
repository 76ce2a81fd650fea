/*
 * Holds an answer with a code and a list of product entries. AllList4Bean's entry type extends the
 * entry type declared here, so any field added to it also reaches that type.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class ColligateBean {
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
     * A product entry with its ids, title, price, image, shop fields and two counts. Its private
     * fields are inherited by AllList4Bean.DataBean but are reached there only through these
     * getters.
     */
    public static class DataBean {
        private int id;
        private int cid;
        private String title;
        private double price;
        private String imgUrl;
        private int shopId;
        private String shopName;
        private int sales;
        private int num;

        public int getId() {
            return id;
        }

        public int getCid() {
            return cid;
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

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public int getSales() {
            return sales;
        }

        public int getNum() {
            return num;
        }
    }
}
