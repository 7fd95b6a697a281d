// Stand-in for the SwiftPass payment SDK's MainApplication (billing): the trade types a
// RequestMsg can ask PayPlugin for.
package com.switfpass.pay;

public class MainApplication {

    public static final String PAY_WX_WAP = "pay.wx.wap";
    public static final String PAY_NEW_ZFB_WAP = "pay.zfb.wap";
}
