package com.example.dell.zfsc.Bean;

import java.util.List;

/**
 * Holds an answer with a code and a list of addresses. Each address has an int id, a consignee, a
 * phone, a region, a detailed address and a status string.
 */
public class ReceiptBean {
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
        private int addressId;
        private String consignee;
        private String phone;
        private String region;
        private String detailedAddress;
        /**
         * Each address has its own status as text; nothing here checks how many entries share a
         * value.
         */
        private String status;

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

        public String getStatus() {
            return status;
        }
    }
}
