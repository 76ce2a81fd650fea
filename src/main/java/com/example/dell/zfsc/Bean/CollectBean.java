/*
 * Holds an answer with a code, a message and a type string, each exposed through a getter.
 */
package com.example.dell.zfsc.Bean;

public class CollectBean {
    private int code;
    private String msg;
    private String type;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
