/*
 * Callback delivering a payment result code together with its OrderInfo.
 */
package com.obteria.union.inter;

import com.obteria.union.bean.OrderInfo;

public interface PayCallBackListener {
    void callback(int code, OrderInfo orderInfo);
}
