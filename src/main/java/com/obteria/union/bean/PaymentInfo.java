/*
 * The game's payment request: role and server, the item, the amount in yuan (count items at ratio
 * per yuan) and the game's extra info; pay_type and token are filled in the pay centre. Passed to
 * PayActivity as a Serializable extra.
 */
package com.obteria.union.bean;

import java.io.Serializable;

/**
 * Every field is a primitive, String or Integer, so default Java serialization carries the whole
 * object in the extra.
 */
public class PaymentInfo implements Serializable {
    private int serverId;
    private String serverName;
    private String gameRole;
    private int roleLevel;
    private String extraInfo;
    private String itemName;
    /**
     * amount is an Integer, so it is null until set. SwitchPayPresent unboxes it with intValue,
     * which throws on null, so it must be set before paying.
     */
    private Integer amount;
    /**
     * Nothing here derives count from amount and ratio. Under that rule, amount 6 at ratio 10
     * means count 60, and keeping the three consistent is up to the caller.
     */
    private int count;
    private int ratio;
    private String pay_type;
    /**
     * SwitchPayPresent sends Wan3456's token rather than this field, and sends serverId as text
     * through String.valueOf.
     */
    private String token;

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRole() {
        return gameRole;
    }

    public void setGameRole(String gameRole) {
        this.gameRole = gameRole;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
