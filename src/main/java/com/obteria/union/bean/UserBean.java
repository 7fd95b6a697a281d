/*
 * Models a JSON response whose data object describes the signed-in user. Gson's @SerializedName
 * maps the snake_case keys onto camelCase fields, while unannotated fields such as userName,
 * userid, sign, token, phone, qq and tstamp must match their JSON keys exactly. Other code reads
 * the record through UserData's getters. A few setters let callers update the name, phone, QQ and
 * identify status on the cached copy.
 */
package com.obteria.union.bean;

import com.google.gson.annotations.SerializedName;

public class UserBean extends BaseBean {
	/**
	 * Stays null when the response carries no data object, so callers must check getData() before
	 * use.
	 */
	private UserData	data;
	
	public UserData getData() {
		return data;
	}
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing UserBean; Gson builds it
	 * while parsing the data object.
	 */
	public class UserData {
		private String		userName;
		private int			userid;
		private String		sign, token;
		private String		phone, qq;
		@SerializedName("is_register")
		private int			isRegister;
		@SerializedName("is_pay_user")
		private int			isPayUser;
		@SerializedName("is_p_user")
		private int			isPUser;
		@SerializedName("identify_ask")
		private int			identifyAsk;
		/**
		 * Read as a long here; BindPhoneDialog casts it to int when it reports login success.
		 */
		private long		tstamp;
		@SerializedName("last_message")
		private int			lastMessage;
		@SerializedName("last_service_message")
		private int			lastServiceMessage;
		@SerializedName("identify_msg")
		private String		identifyMsg;
		@SerializedName("identify_status")
		private int			identifyStatus;
		@SerializedName("bind_phone_tip")
		private String		bindPhoneTip;
		@SerializedName("cp_bind_phone_switch")
		private int			cpBindPhoneSwitch;
		@SerializedName("cp_identify_switch")
		private int			cpIdentifySwitch;
		@SerializedName("wechat_guide_page_url")
		private String		wechatGuidePageUrl;
		/**
		 * An integer flag rather than a boolean; BindPhoneDialog opens the notice dialog only when
		 * it equals 1.
		 */
		@SerializedName("show_msg_modal")
		private int			showMsgModal;
		@SerializedName("user_sdk_message_id")
		private int			userSdkMessageId;
		@SerializedName("notice_type")
		private int			noticeType;
		@SerializedName("msg_url")
		private String		msgUrl;
		
		
		public int getIsRegister() {
			return isRegister;
		}
		
		public String getUserName() {
			return userName;
		}
		
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
		public int getUserid() {
			return userid;
		}
		
		public long getTstamp() {
			return tstamp;
		}
		
		public String getSign() {
			return sign;
		}
		
		public String getToken() {
			return token;
		}
		
		public void setPhone(String phone) {
			this.phone = phone;
		}
		
		public void setIdentifyStatus(int identifyStatus) {
			this.identifyStatus = identifyStatus;
		}
		
		public String getPhone() {
			return phone;
		}
		
		public void setQq(String qq) {
			this.qq = qq;
		}
		
		public String getQq() {
			return qq;
		}
		
		public int getIsPayUser() {
			return isPayUser;
		}
		
		public int getIsPUser() {
			return isPUser;
		}
		
		public int getLastMessage() {
			return lastMessage;
		}
		
		public int getLastServiceMessage() {
			return lastServiceMessage;
		}
		
		public int getIdentifyAsk() {
			return identifyAsk;
		}
		
		public String getIdentifyMsg() {
			return identifyMsg;
		}
		
		public int getIdentifyStatus() {
			return identifyStatus;
		}
		
		public String getBindPhoneTip() {
			return bindPhoneTip;
		}
		
		public int getCpBindPhoneSwitch() {
			return cpBindPhoneSwitch;
		}
		
		public int getCpIdentifySwitch() {
			return cpIdentifySwitch;
		}
		
		public String getWechatGuidePageUrl() {
			return wechatGuidePageUrl;
		}
		
		public int getShowMsgModal() {
			return showMsgModal;
		}
		
		public int getUserSdkMessageId() {
			return userSdkMessageId;
		}
		
		public int getNoticeType() {
			return noticeType;
		}
		
		public String getMsgUrl() {
			return msgUrl;
		}
	}
	
}
