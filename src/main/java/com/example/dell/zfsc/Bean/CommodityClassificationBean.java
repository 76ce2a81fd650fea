/*
 * Holds a two-level list under a code. Each module has an id, a title and its own list of items,
 * and each item has an id, a title and an image URL; only getters exist.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class CommodityClassificationBean {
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
        private String moduleTitle;
        /**
         * This list has no initializer, so it stays null unless it is filled from outside, and
         * callers reading a module's items must allow for that.
         */
        private List<ItemsBean> items;

        public int getId() {
            return id;
        }

        public String getModuleTitle() {
            return moduleTitle;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int id;
            private String title;
            private String imgUrl;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
