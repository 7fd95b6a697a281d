/*
 * Fixed prompt texts for the login, phone-binding, real-name and password screens. The format
 * texts repeat the rules in LoginCheckVild: account 6-20 letters, digits or underscore; password
 * 6-20 letters or digits; phone 11 digits; code 4-6 digits. BINDPHONE_PHONE_SME_ERROR and
 * BINDPHONE_SMS_ERROR hold the same text.
 */
package com.obteria.union.tools;

/**
 * 提示文字
 */
public class StaticString {

	public static final String LOGIN_ACCOUNT_EMPTY = "账号和密码不能为空！";
	public static final String LOGIN_ACCOUNT_ERROR = "账号格式错误,正确格式：6-20位字母、数字或下划线！";
	public static final String LOGIN_PASSWORD_ERROR = "密码格式错误,正确格式：6-20位字母数字！";
	public static final String LOGIN_PHONE_EMPTY = "请输入手机号码！";
	public static final String LOGIN_PHONE_ERROR = "手机号格式错误,正确格式:11位手机号！";
	public static final String PHONE_SMS_ERROR = "请输入正确的验证码！";

	public static final String BINDPHONE_PHONE_EMPTY = "请输入要绑定的手机号码！";
	public static final String BINDPHONE_PHONE_ERROR = "手机号格式错误,正确格式:11位手机号！";
	public static final String BINDPHONE_PHONE_SME_ERROR = "验证码格式错误,正确格式：4-6位数字！";
	public static final String BINDPHONE_SMS_ERROR = "验证码格式错误,正确格式：4-6位数字！";

	public static final String CERTIFICATION_INFO_ERROR = "请填写完整的真实姓名和身份证号码！";
	public static final String INFO_CERTIFICATION = "请正确填写账号、密码、真实姓名和身份证号码！";

	public static final String CHANGE_PASSWORD_PHONE = "您的账号尚未绑定手机，无法通过手机验证码修改密码，请先绑定手机。";
}
