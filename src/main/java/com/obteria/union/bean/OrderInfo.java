/*
 * An order placed by the pay centre, handed to the game's PayCallBackListener: the backend's order
 * id, the amount in yuan as text and the pay method's name. AlixPay reads orderAmount directly.
 */
package com.obteria.union.bean;

public class OrderInfo {
    private String orderId;
    public String orderAmount;
    private String payWayName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }
}
