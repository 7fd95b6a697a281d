/*
 * Abstract presenter holding a context, login dialog and credentials; subclasses must implement
 * closeDialog, and the other hooks do nothing by default.
 */
package com.obteria.union.present;

import android.content.Context;

import com.obteria.union.view.LoginDialog;

public abstract class BasePresent {
	public Context mContext;
	public LoginDialog mLoginDialog;
	public String mUserName;
	public String mPassword;

	public abstract void closeDialog();

	public void saveRegistPic(){}

	public void updataRegistNum(){}
}
