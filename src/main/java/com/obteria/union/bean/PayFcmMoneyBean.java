/*
 * Response bean pairing money_ask, an int read as 0 when absent, with money_msg text; data is
 * public, so callers may read or replace it without getData.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class PayFcmMoneyBean extends BaseBean{
    public PayFcmMoneyData data;

    public PayFcmMoneyData getData() {
        return data;
    }

    public class PayFcmMoneyData{
        @SerializedName("money_ask")
        private int moneyAsk;
        @SerializedName("money_msg")
        private String moneyMsg;

        public int getMoneyAsk() {
            return moneyAsk;
        }

        public String getMoneyMsg() {
            return moneyMsg;
        }
    }
}
