/*
 * View callbacks run after a phone is bound, with an identify status string, or after it is
 * unbound.
 */
package com.obteria.union.inter;

public interface BindPhoneView {

    void bindPhoneCallback(String identifyStatus);

    void unBindPhoneCallback();
}
