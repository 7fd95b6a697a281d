/*
 * The super-VIP query a game passes to checkSuperVip/openWebus; the SDK fills in the user's uid.
 */
package com.obteria.union.bean;

public class CheckVipInfo {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
