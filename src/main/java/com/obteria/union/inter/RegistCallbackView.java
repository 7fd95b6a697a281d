/*
 * View callbacks for registration: normal and fast success each carry a name, and failure carries
 * nothing.
 */
package com.obteria.union.inter;

public interface RegistCallbackView {

    public void registCallback(String account);
    public void fastRegistCallback(String userName);
    public void registFail();
}
