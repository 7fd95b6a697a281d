/*
 * Callback delivering an initialization result as a code and a message.
 */
package com.obteria.union.inter;

public interface InitCallBackListener {
    void callback(int code, String msg);
}
