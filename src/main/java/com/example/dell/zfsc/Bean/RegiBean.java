/*
 * Holds an answer of a code and a message; only the code can be read.
 */
package com.example.dell.zfsc.Bean;

public class RegiBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
