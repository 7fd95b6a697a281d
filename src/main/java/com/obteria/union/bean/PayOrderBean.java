/*
 * Response bean whose data carries order_id and money_msg plus fields for each payment channel,
 * read from the alipay, unionpay, zwx, wechatpay, wft and yeepay keys. Every field is mapped from
 * a snake_case key with @SerializedName, and fields the response leaves out stay null.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class PayOrderBean extends BaseBean{
    /**
     * Public, so callers may use data directly as well as through getData.
     */
    public PayOrderData data;

    public PayOrderData getData() {
        return data;
    }

    public class PayOrderData{
        @SerializedName("money_msg")
        private String moneyMsg;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("alipay_content")
        private String alipayContent;
        @SerializedName("alipay_sign")
        private String alipaySign;
        @SerializedName("unionpay_params")
        private String unionpayParams;
        @SerializedName("unionpay_url")
        private String unionpayUrl;

        /**
         * The zwx channel comes as a pair of prepay id and prepay URL.
         */
        @SerializedName("zwx_prepay_id")
        private String zwxPrepayId;
        @SerializedName("zwx_prepay_url")
        private String zwxPrepayUrl;


        /**
         * A single URL string, null when the wechatpay_url key is absent.
         */
        @SerializedName("wechatpay_url")
        private String  wechatpayUrl;

        public String getMoneyMsg() {
            return moneyMsg;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getAlipayContent() {
            return alipayContent;
        }

        public String getAlipaySign() {
            return alipaySign;
        }

        /**
         * Declared among the getters; Gson matches fields by name, not by position, so this
         * placement changes nothing.
         */
        @SerializedName("wft_token_id")
        private String wftTokenId;
        @SerializedName("yeepay_url")
        private String yeepayUrl;

        public String getWftTokenId() {
            return wftTokenId;
        }

        public String getYeepayUrl() {
            return yeepayUrl;
        }

        public String getUnionpayUrl() {
            return unionpayUrl;
        }

        public String getUnionpayParams() {
            return unionpayParams;
        }

        public String getZwxPrepayId() {
            return zwxPrepayId;
        }

        public String getZwxPrepayUrl() {
            return zwxPrepayUrl;
        }

        public String getWechatpayUrl() {
            return wechatpayUrl;
        }
    }
}
