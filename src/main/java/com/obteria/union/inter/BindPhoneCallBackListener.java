/*
 * Callback reporting whether binding a phone succeeded, with a status code on success.
 */
package com.obteria.union.inter;

public interface BindPhoneCallBackListener {

    void onBindPhoneSuccess(int bind_status);

    void onBindPhoneFail();

}
