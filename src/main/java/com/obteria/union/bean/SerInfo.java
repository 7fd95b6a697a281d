/*
 * The role and server a game reports through passSerInfo; saved as JSON and posted as the role
 * report.
 */
package com.obteria.union.bean;

public class SerInfo {
    /**
     * roleId is text, while roleLevel and serverId are ints. Both ints stay 0 if the game never
     * sets them, and that 0 is what gets saved and reported.
     */
    private String roleId;
    private String gameRole;
    private int roleLevel;
    private int serverId;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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
}
