/*
 * Static format checks for account names, passwords, phone numbers and SMS codes. Each returns
 * false for null, and checkValid also returns false for any type other than 12 or 13.
 * String.matches requires the whole string to fit the pattern.
 */
package com.obteria.union.tools;

/**
 * 输入格式校验
 */
public class LoginCheckVild {

	/** 账号：6-20位字母、数字或下划线 */
	public static final int TYPE_ACCOUNT = 12;
	/** 密码：6-20位字母数字 */
	public static final int TYPE_PASSWORD = 13;

	/**
	 * @param type 12 账号，13 密码
	 */
	public static boolean checkValid(String str, int type) {
		if (str == null) {
			return false;
		}
		switch (type) {
		case TYPE_ACCOUNT:
			return str.matches("[A-Za-z0-9_]{6,20}");
		case TYPE_PASSWORD:
			return str.matches("[A-Za-z0-9]{6,20}");
		default:
			return false;
		}
	}

	/** 11位手机号，1 开头 */
	public static boolean isMobileNO(String phone) {
		// Only the leading 1 and the total of 11 digits are checked.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 短信验证码：4-6位数字 */
	public static boolean isCheckNO(String code) {
		return code != null && code.matches("\\d{4,6}");
	}
}
