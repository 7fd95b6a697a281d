/*
 * One YSDK login's outcome as the login code builds it: the message, and on success the user id,
 * timestamp, sign and the YSDK open id.
 */
package com.obteria.sdk.bean;

public class YSUser {
    private String msg;
    private String uid;
    private int tstamp;
    private String sign;
    private String openID;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTstamp(int tstamp) {
        this.tstamp = tstamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
