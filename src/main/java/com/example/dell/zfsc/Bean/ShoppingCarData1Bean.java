/*
 * Holds only an empty nested type; it has no fields or methods.
 */
package com.example.dell.zfsc.Bean;

public class ShoppingCarData1Bean {
    public static class DatasBean {
    }
}
