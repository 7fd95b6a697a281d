/*
 * Stand-in for the qdazzle channel SDK's role report, filled in by the game's plug-in.
 */
package com.qdazzle.commonsdk;

public class UserData {
	public GAME_ACTION type;
	public String roleId;
	public String roleName;
	public String roleLevel;
	public String roleCTime;
	public String userId;
	public String userName;
	public String serverId;
	public String serverName;
}
