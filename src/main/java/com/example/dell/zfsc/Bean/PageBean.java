/*
 * Holds one data object with three lists: figures, each with an image URL and a title, and two
 * product lists, hotsale and selected. The two product entry types have the same five fields but
 * are separate classes, so one cannot be passed where the other is expected. A change to one shape
 * has to be made in both. Only getters exist.
 */
package com.example.dell.zfsc.Bean;

import java.util.List;

public class PageBean {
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
        private List<FigureBean> figure;
        private List<HotsaleBean> hotsale;
        private List<SelectedBean> selected;

        public List<FigureBean> getFigure() {
            return figure;
        }

        public List<HotsaleBean> getHotsale() {
            return hotsale;
        }

        public List<SelectedBean> getSelected() {
            return selected;
        }

        public static class FigureBean {
            /**
             * This field is named img_url with an underscore, unlike imgUrl in the product
             * entries, so its getter is getImg_url.
             */
            private String img_url;
            private String title;

            public String getImg_url() {
                return img_url;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * A product entry of the hotsale list. Any list here may be null if the answer lacks it,
         * since no field has an initializer.
         */
        public static class HotsaleBean {
            private int id;
            private int cid;
            private String title;
            private double price;
            private String imgUrl;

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
        }

        public static class SelectedBean {
            private int id;
            private int cid;
            private String title;
            private double price;
            private String imgUrl;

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
        }
    }
}
