/*
 * Stand-in for the NaNo host framework's user plug-in base: the host calls these on a channel's
 * user plug-in (QuXuanUser).
 */
package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

public abstract class NaNoUserAdapter {

	public abstract boolean isSupportMethod(String methodName);

	public abstract void login();

	public abstract void logout();

	public abstract void exit();

	public abstract void submitExtraData(UserExtraData extraData);
}
