/*
 * Stand-in for the NaNo host framework's login token: what a plug-in hands the host after the
 * channel's sign-in (uid, the channel's token, and channel-specific extra data as a JSON string).
 */
package com.lanrinex.nanobox.verify;

public class VerifyToken {

	private String userId;
	private String accessToken;
	private String extraData;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getExtraData() { return extraData; }
	public void setExtraData(String extraData) { this.extraData = extraData; }
}
