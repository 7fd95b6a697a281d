/*
 * Callbacks the game receives for login success or failure, logout and certification status.
 */
package com.obteria.union.inter;

public interface UserCallBackListener {
    void onLoginSuccess(int userId, int tstamp, String sign, int identifyStatus);

    void onLoginFailed(String errorMsg);

    void onLogout();

    void onCertification(int identify_status);
}
