/*
 * Response holding a code and a message; only the code has a getter.
 */
package com.example.dell.zfsc.Bean;

public class AddconsigBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
