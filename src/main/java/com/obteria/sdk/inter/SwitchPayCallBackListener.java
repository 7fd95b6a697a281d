/*
 * Payment callbacks: cancel, two payment routes that each take an order id and a URL, and showing
 * pay options by status.
 */
package com.obteria.sdk.inter;

public interface SwitchPayCallBackListener {
    void payCancle();

    void zwxPay(String orderId, String orderUrl);
    void wftPay(String orderId,String payUrl);

    /**
     * 展示支付方式
     * @param status
     */
    void showPayDialog(int status);

}
