/*
 * Empty implementation of RegistCallbackView, so subclasses override only the callbacks they need;
 * it also adds a fast-registration overload taking FastRegistData.
 */
package com.obteria.union.inter;

import com.obteria.union.bean.FastRegistBean;

public class RegistCallbackViewAbstart implements RegistCallbackView{

    public void registCallback(String account) {
    }

    public void fastRegistCallback(FastRegistBean.FastRegistData data) {
    }

    public void fastRegistCallback(String userName) {

    }

    public void registFail() {
    }
}
