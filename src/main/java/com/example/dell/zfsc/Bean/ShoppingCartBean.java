/*
 * Declares an empty class with no fields or methods.
 */
package com.example.dell.zfsc.Bean;

public class ShoppingCartBean {
}
