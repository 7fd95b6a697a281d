/*
 * Response bean whose data carries phone, code, to_number, ttl and password; to_number is mapped
 * onto toNumber through @SerializedName.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class PhoneSMSBean extends BaseBean{
    private PhoneSMSData data;

    public PhoneSMSData getData() {
        return data;
    }

    public class PhoneSMSData{
        private String phone;
        private String code;
        @SerializedName("to_number")
        private String toNumber;
        /**
         * An int that reads 0 when ttl is absent.
         */
        private int ttl;
        private String password;

        public String getPhone() {
            return phone;
        }

        public String getCode() {
            return code;
        }

        public String getToNumber() {
            return toNumber;
        }

        public int getTtl() {
            return ttl;
        }

        public String getPassword() {
            return password;
        }

        /**
         * The only setter in this bean, so password is the one field callers can overwrite after
         * parsing.
         */
        public void setPassword(String password) {
            this.password = password;
        }
    }
}
