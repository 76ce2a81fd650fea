/*
 * Holds two strings set at construction; only timeStr has a getter.
 */
package com.example.dell.zfsc.Bean;

public class TimeBean {
    private String timeStr;
    private String typeStr;

    public TimeBean(String timeStr, String typeStr) {
        this.timeStr = timeStr;
        this.typeStr = typeStr;
    }

    public String getTimeStr() {
        return timeStr;
    }
}
