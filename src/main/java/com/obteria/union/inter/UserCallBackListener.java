package com.obteria.union.inter;

public interface UserCallBackListener {
    void onLoginSuccess(int userId, int phone, String token, int age);

    void onLoginFailed(String errorMsg);

    void onLogout();

    void onCertification(int identify_status);
}
