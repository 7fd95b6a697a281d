/*
 * Listener that receives a created payment order's id and the pay list as a string.
 */
package com.obteria.sdk.inter;

public interface PayOrderCallBackListener {
    void getPayOrder (String orderId);
    void getPayList (String payList);
}
