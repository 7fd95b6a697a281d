// Stand-in for Tencent YSDK's ePlatform (sign-in): the platforms a YSDK login can go through, with
// the number that UserLoginRet.platform carries (1 QQ, 2 WeChat, 0 none).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }

    public static ePlatform getEnum(int platform) {
        for (ePlatform p : values()) {
            if (p.val == platform) {
                return p;
            }
        }
        return None;
    }
}
