// Stand-in for the SwiftPass payment SDK's RequestMsg (billing): one H5 payment request handed to
// PayPlugin.unifiedH5Pay.
package com.switfpass.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {

    String tokenId;
    String tradeType;
    String outTradeNo;
    int money;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
