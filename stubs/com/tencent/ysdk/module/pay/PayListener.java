// Stand-in for Tencent YSDK's PayListener (billing): receives the result of YSDKApi.recharge.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
