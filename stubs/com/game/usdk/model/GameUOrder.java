package com.game.usdk.model;

/**
 * Stand-in for the 37 game SDK's order.
 */
public class GameUOrder {
    private String cpOrderId;
    private String productId;
    private String productName;
    private int realPayMoney;
    private int radio;
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String orderTime;
    private String childGameId;
    private String ext;
    private String sign;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealPayMoney(int realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setChildGameId(String childGameId) {
        this.childGameId = childGameId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + cpOrderId + ",productId=" + productId + ",productName=" + productName
                + ",realPayMoney=" + realPayMoney + ",radio=" + radio + ",serverId=" + serverId
                + ",serverName=" + serverName + ",roleId=" + roleId + ",roleName=" + roleName
                + ",orderTime=" + orderTime + ",childGameId=" + childGameId + ",ext=" + ext + ",sign=" + sign;
    }
}
