/*
 * Presenter base whose SMS-success hook does nothing unless a subclass overrides it.
 */
package com.obteria.union.present;

import com.obteria.union.bean.PhoneSMSBean;

public abstract class BasePhoneSMSPresent extends BasePresent{
	public void getPhoneSMSSuccess(PhoneSMSBean.PhoneSMSData phoneSMSData){};
}
