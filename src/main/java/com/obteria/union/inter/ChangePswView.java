/*
 * Callback for views told that a password change succeeded.
 */
package com.obteria.union.inter;

public interface ChangePswView {

    public void changePswSuccess();
}
