/*
 * Holds one product's details: ids, title, price, shop, service phone, description, a count and
 * two status fields, plus two lists of image strings.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class ProductDetailsBean {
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
        private int id;
        private int cid;
        private String title;
        private double price;
        private int shopId;
        private String shopName;
        private String servicePhone;
        private String itemDesc;
        /**
         * The count is kept as a String, unlike the int num of ColligateBean's entries, so convert
         * it before doing arithmetic.
         */
        private String num;
        /**
         * Both status fields are strings, and this class gives them no fixed set of values, so
         * callers compare text.
         */
        private String collectStatus;
        private String shoppingCartStatus;
        private List<String> imgs;
        /**
         * The second image list keeps its name as spelled; getImgdeDails reads it, and nothing
         * here merges it with imgs.
         */
        private List<String> imgdeDails;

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

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public String getNum() {
            return num;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        public String getShoppingCartStatus() {
            return shoppingCartStatus;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<String> getImgdeDails() {
            return imgdeDails;
        }
    }
}
