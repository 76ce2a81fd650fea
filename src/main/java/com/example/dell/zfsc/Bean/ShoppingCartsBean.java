/*
 * Holds an answer of a code and a message; only the code is readable.
 */
package com.example.dell.zfsc.Bean;

public class ShoppingCartsBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
