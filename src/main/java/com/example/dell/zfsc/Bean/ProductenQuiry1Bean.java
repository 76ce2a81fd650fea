/*
 * Holds one order's detail: its ids, order number, shop, an int status, paid amount, creation
 * time, express name and number, one delivery address and the order lines. The order lines use the
 * order-line type of AllList1Bean by inheritance, so fields added there show up here too. Only
 * getters exist, so nothing here changes a parsed order.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class ProductenQuiry1Bean {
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
        private String orderNum;
        private int shopId;
        private String shopName;
        /**
         * The status is an int here, while the status of AllListBean entries is text; no mapping
         * between the two is made here.
         */
        private int status;
        private double payAmount;
        /**
         * The creation time is kept as text, and nothing here parses it.
         */
        private String createTime;
        private String expressName;
        private String expressNumber;
        private DeliveryAddressBean deliveryAddress;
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

        public String getExpressName() {
            return expressName;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public DeliveryAddressBean getDeliveryAddress() {
            return deliveryAddress;
        }

        public List<OrderCommoditiesBean> getOrderCommodities() {
            return orderCommodities;
        }

        /**
         * This address has no id, unlike the address of ConfirmBean. It has its own type, so the
         * two cannot be swapped for each other.
         */
        public static class DeliveryAddressBean {
            private String consignee;
            private String phone;
            private String region;
            private String detailedAddress;

            public String getConsignee() {
                return consignee;
            }

            public String getPhone() {
                return phone;
            }

            public String getRegion() {
                return region;
            }

            public String getDetailedAddress() {
                return detailedAddress;
            }
        }

        /** An order line, as in the order lists. */
        public static class OrderCommoditiesBean extends AllList1Bean.DataBean.OrderCommoditiesBean {
        }
    }
}
