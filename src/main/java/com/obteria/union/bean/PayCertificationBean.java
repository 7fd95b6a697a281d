/*
 * Response bean pairing identify_ask, an int that reads 0 when absent, with identify_msg text;
 * both keys are mapped onto camelCase fields through @SerializedName.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class PayCertificationBean extends BaseBean {
    private PayCertificationData data;

    public PayCertificationData getData() {
        return data;
    }

    public class PayCertificationData{
        @SerializedName("identify_ask")
        private int identifyAsk;
        @SerializedName("identify_msg")
        private String identifyMsg;

        public int getIdentifyAsk() {
            return identifyAsk;
        }

        public String getIdentifyMsg() {
            return identifyMsg;
        }
    }
}
