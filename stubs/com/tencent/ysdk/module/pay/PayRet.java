// Stand-in for Tencent YSDK's PayRet (billing): ret 0 when the recharge call went through, then
// payState 0 paid or 1 not paid; otherwise flag tells why (3100: no valid login). ysdkExtInfo is
// the caller's order id, handed back.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public String ysdkExtInfo;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", ysdkExtInfo=" + ysdkExtInfo + "}";
    }
}
