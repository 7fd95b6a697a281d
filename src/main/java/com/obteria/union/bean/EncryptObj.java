/*
 * Holds immutable value, iv and sign strings, set once by the constructor and exposed only through
 * getters.
 */
package com.obteria.union.bean;

public class EncryptObj {
    private String value;
    private String iv;
    private String sign;

    public EncryptObj(String value, String iv, String sign) {
        this.iv = iv;
        this.value = value;
        this.sign = sign;
    }

    public String getValue() {
        return value;
    }

    public String getIv() {
        return iv;
    }

    public String getSign() {
        return sign;
    }
}
