/*
 * Holds an answer of a code and a message, both readable through getters.
 */
package com.example.dell.zfsc.Bean;

public class SendMsgBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
