// Stand-in for Tencent YSDK's WakeupRet (sign-in): a wake-up from the platform app; the code only
// receives it.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
