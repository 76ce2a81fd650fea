/*
 * Holds an answer of a code and a message, with a getter for the code only.
 */
package com.example.dell.zfsc.Bean;

public class DelListBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
