/*
 * Same shape as BindPhoneBean: data carries identify_status as an int, 0 when missing, and getData
 * returns null if data is absent.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class CertificationBean extends BaseBean{
    private CertificationData data;

    public CertificationData getData() {
        return data;
    }

    public class CertificationData{
        @SerializedName("identify_status")
        private int identifyStatus;

        public int getIdentifyStatus() {
            return identifyStatus;
        }
    }
}
