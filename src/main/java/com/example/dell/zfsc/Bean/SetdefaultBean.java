/*
 * Holds an answer of a code and a message; a getter exists only for the code.
 */
package com.example.dell.zfsc.Bean;

public class SetdefaultBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
