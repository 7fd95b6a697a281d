/*
 * Callback delivering an exit result as a code and a message.
 */
package com.obteria.union.inter;

public interface ExitCallBackListener {
    void callback(int code, String msg);
}
