package com.example.dell.zfsc.Bean;

import java.util.List;

public class Collect1Bean {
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
        private String orderNum;
        private int shopId;
        private String shopName;
        private int status;
        private double payAmount;
        private String createTime;
        private List<OrderCommoditiesBean> orderCommodities;

        public int getId() {
            return id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public int getStatus() {
            return status;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<OrderCommoditiesBean> getOrderCommodities() {
            return orderCommodities;
        }

        public static class OrderCommoditiesBean {
            private int commodityId;
            private int cid;
            private String title;
            private double price;
            private int commodityNum;
            private String imgUrl;

            public int getCommodityId() {
                return commodityId;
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

            public int getCommodityNum() {
                return commodityNum;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
