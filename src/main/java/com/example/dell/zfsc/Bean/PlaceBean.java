/*
 * Wraps one string given at construction; it has no setter.
 */
package com.example.dell.zfsc.Bean;

public class PlaceBean {
    private String filterStr;

    public PlaceBean(String filterStr) {
        this.filterStr = filterStr;
    }

    public String getFilterStr() {
        return filterStr;
    }
}
