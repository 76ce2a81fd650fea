/*
 * Holds an answer whose data object holds one avatar string, read through getData and then
 * getAvatar. data stays null if it is never filled.
 */
package com.example.dell.zfsc.Bean;

public class ImageBean {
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
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
