/*
 * Holds a single data object, not a list, for an order to be confirmed: the goods grouped by shop,
 * a grand total and one delivery address. Each shop group carries its own total next to its
 * commodity lines, so there are two levels of totals in the tree. Nothing in this class computes
 * or checks either of them; they are only read back as given. Only getters exist, so the tree is
 * read-only through this class.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class ConfirmBean {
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
        private List<ShopCartOrderDtosBean> shopCartOrderDtos;
        /**
         * This is the total for the whole answer, read as given; it is not summed here from the
         * shop totals.
         */
        private double total;
        private DeliveryAddressBean deliveryAddress;

        public List<ShopCartOrderDtosBean> getShopCartOrderDtos() {
            return shopCartOrderDtos;
        }

        public double getTotal() {
            return total;
        }

        public DeliveryAddressBean getDeliveryAddress() {
            return deliveryAddress;
        }

        public static class ShopCartOrderDtosBean {
            private int shopId;
            private String shopName;
            /**
             * This is the total for this shop only, as given.
             */
            private double total;
            private List<CommoditiesBean> commodities;

            public int getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public double getTotal() {
                return total;
            }

            public List<CommoditiesBean> getCommodities() {
                return commodities;
            }

            public static class CommoditiesBean {
                private int commodityId;
                private String title;
                private double price;
                /**
                 * The count of this commodity is kept apart from price, and no product of the two
                 * is formed here.
                 */
                private int commodityNum;
                private String imgUrl;

                public int getCommodityId() {
                    return commodityId;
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

        /**
         * This address has an id, unlike the address type of ProductenQuiry1Bean, which has none.
         */
        public static class DeliveryAddressBean {
            private int addressId;
            private String consignee;
            private String phone;
            private String region;
            private String detailedAddress;

            public int getAddressId() {
                return addressId;
            }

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
    }
}
