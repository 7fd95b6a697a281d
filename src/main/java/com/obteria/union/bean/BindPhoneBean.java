/*
 * Response bean whose data maps the identify_status key onto identifyStatus, an int that reads 0
 * when the key is absent.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneBean extends BaseBean{
    private BindPhoneData data;

    public BindPhoneData getData() {
        return data;
    }

    public class BindPhoneData{
        @SerializedName("identify_status")
        private int identifyStatus;

        public int getIdentifyStatus() {
            return identifyStatus;
        }
    }
}
