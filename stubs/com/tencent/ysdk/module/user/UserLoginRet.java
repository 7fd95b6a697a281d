// Stand-in for Tencent YSDK's UserLoginRet (sign-in): one login's result or record. flag 0 means a
// valid login; platform is ePlatform's number; the tokens are the platform's access and pay tokens.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
