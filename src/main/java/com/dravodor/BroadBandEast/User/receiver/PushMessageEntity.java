/*
 * Carries the extra data of a push message: a message type, an order id, a user type and a device
 * id, each with a plain getter and setter.
 */
package com.dravodor.BroadBandEast.User.receiver;

/**
 * 推送消息的附加数据(JPushInterface.EXTRA_EXTRA 中的json)
 */
public class PushMessageEntity {
    /**
     * Both 2 and 3 mean a system message, so a check for system messages has to accept both
     * values.
     */
    private int messageType; //消息类型 0权限更改 1订单通知 2、3系统消息
    private String orderId; //订单ID
    private int userType; //用户身份
    private String deviceId; //设备ID

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
