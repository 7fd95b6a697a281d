package com.obteria.union.present;

import com.obteria.union.bean.PaymentInfo;

/**
 * 支付view 接口
 */

public interface PayView {

    /**
     * 调用支付
     * @param paymentInfo
     */
    void pay(PaymentInfo paymentInfo);

}
