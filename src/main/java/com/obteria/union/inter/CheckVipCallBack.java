/*
 * Callback receiving the result of a VIP check as a string.
 */
package com.obteria.union.inter;

public interface CheckVipCallBack {

    void onVipResult(String result);

}
