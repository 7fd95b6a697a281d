/*
 * Holds the errno and msg fields every response bean inherits; nothing here sets them.
 */
package com.obteria.union.bean;

public class BaseBean {

    private int errno;
    private String msg;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }
}
