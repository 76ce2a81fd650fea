/*
 * Holds an answer with a code and a list of shop groups, each with an id, a name, a shop-level
 * selected flag and its goods. Unlike the other answers here, the group and goods types have
 * setters for selection, goods and commodity counts, so they can be changed in place. A group can
 * be cloned, but the clone is shallow.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class ShoppingCarDataBean {
    private int code;
    private String msg;
    private List<DatasBean> datas;

    public int getCode() {
        return code;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean implements Cloneable {
        private int shopId;
        private String shopName;
        /**
         * This flag is for the whole shop. Nothing here keeps it in step with the isSelect flags
         * of its goods, so code that changes one must set the other itself.
         */
        private boolean isSelect_shop;
        private List<ShopCartCommpditiesBean> goods;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public boolean getIsSelect_shop() {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop) {
            this.isSelect_shop = isSelect_shop;
        }

        public List<ShopCartCommpditiesBean> getGoods() {
            return goods;
        }

        public void setGoods(List<ShopCartCommpditiesBean> goods) {
            this.goods = goods;
        }

        /**
         * Copies the fields with Object.clone. The goods list is the same object in both copies,
         * so calling setGoods on the copy is needed to give it a list of its own.
         */
        @Override
        public DatasBean clone() {
            try {
                return (DatasBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // This cannot happen, since the class implements Cloneable, so the exception is
                // turned into an AssertionError.
                throw new AssertionError(e);
            }
        }

        public static class ShopCartCommpditiesBean {
            private int catId;
            private int commodityId;
            private int cid;
            private String title;
            private double price;
            private String imgUrl;
            /**
             * Both commodityNum and num are ints, but only commodityNum has a setter.
             */
            private int commodityNum;
            private int num;
            private boolean isSelect;

            public int getCatId() {
                return catId;
            }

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

            public String getImgUrl() {
                return imgUrl;
            }

            public int getCommodityNum() {
                return commodityNum;
            }

            public void setCommodityNum(int commodityNum) {
                this.commodityNum = commodityNum;
            }

            public int getNum() {
                return num;
            }

            public boolean getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
