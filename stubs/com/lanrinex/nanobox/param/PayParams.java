/*
 * Stand-in for the NaNo host framework's payment request: what the game buys, filled in by the game
 * and handed to the plug-in's pay. The price is in fen (1/100 yuan).
 */
package com.lanrinex.nanobox.param;

public class PayParams {

	private int price;
	private int buyNum;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String productName;
	private String productDesc;
	private String orderNo;

	public int getPrice() { return price; }
	public void setPrice(int price) { this.price = price; }
	public int getBuyNum() { return buyNum; }
	public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductDesc() { return productDesc; }
	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
