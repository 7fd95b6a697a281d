// Stand-in for Tencent YSDK's UserListener (sign-in): the game's receiver of login results,
// friend-relation answers and wake-ups from the platform app.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
