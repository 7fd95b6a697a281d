package com.obteria.union.present;

/**
 * 支付成功回调
 */
public interface PayListener {

    /**
     * 调用支付列表回调
     * @param data
     */
    void payListSuccess(String data);

    /**
     * 调用支付回调
     * @param data
     */
    void paySuccess(String data);

}
