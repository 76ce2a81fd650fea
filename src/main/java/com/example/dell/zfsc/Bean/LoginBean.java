/*
 * Holds an answer with a code, a message and a data object. The data object holds a token and user
 * fields (id, username, name, avatar), all kept as strings.
 */
package com.example.dell.zfsc.Bean;

public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * The user id is kept as a String, while most ids in the other answers here are ints.
         */
        private String userId;
        private String username;
        private String name;
        private String avatar;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
