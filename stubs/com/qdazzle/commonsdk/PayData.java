/*
 * Stand-in for the qdazzle channel SDK's payment order, filled in by the game's plug-in. price is in
 * yuan; exchange is game currency per yuan.
 */
package com.qdazzle.commonsdk;

public class PayData {
	public int price;
	public int amount;
	public String roleId;
	public String userId;
	public String serverId;
	public String userName;
	public String roleName;
	public String serverName;
	public String moneyName;
	public float exchange;
	public String desc;
	public String order;
	public String extra;
}
