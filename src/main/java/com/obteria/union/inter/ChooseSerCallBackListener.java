/*
 * Single-method callback that delivers an integer result code.
 */
package com.obteria.union.inter;

public interface ChooseSerCallBackListener {

    void callback(int code);
}
