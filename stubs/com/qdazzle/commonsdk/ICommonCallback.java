/*
 * Stand-in for the qdazzle channel SDK's result callback: every answer of QCentroSDK arrives here,
 * keyed by iFuncId (100 init done, 101 init failed, 111 login failed, 115 login done with uid,
 * comsdk_token and comsdk_time in extra, 120 logged out, 142 exit now, 144 the game asks about exit).
 */
package com.qdazzle.commonsdk;

import android.os.Bundle;

public interface ICommonCallback {

	void commonCallFunc(int iFuncId, int errorCode, String desc, Bundle extra);
}
