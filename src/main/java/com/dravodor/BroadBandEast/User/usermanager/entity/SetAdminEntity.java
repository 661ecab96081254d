/*
 * Holds the fields of a request that grants or removes super-administrator rights on a device: the
 * device id, two ";"-separated lists of terminal ids to add and to remove, and the super password.
 * It has only getters and setters, plus toString.
 */
package com.dravodor.BroadBandEast.User.usermanager.entity;

public class SetAdminEntity {
    private String deviceId;// 终端设备的唯一标志
    private String toAddTerminalIds;// “;”号分隔，设置为超级管理员的终端ID集合
    private String toRemoveAdminIds;// “;”号分隔，取消超级管理员的终端ID
    private String superPwd;// 超级管理密码

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getToAddTerminalIds() {
        return toAddTerminalIds;
    }

    public void setToAddTerminalIds(String toAddTerminalIds) {
        this.toAddTerminalIds = toAddTerminalIds;
    }

    public String getToRemoveAdminIds() {
        return toRemoveAdminIds;
    }

    public void setToRemoveAdminIds(String toRemoveAdminIds) {
        this.toRemoveAdminIds = toRemoveAdminIds;
    }

    public String getSuperPwd() {
        return superPwd;
    }

    public void setSuperPwd(String superPwd) {
        this.superPwd = superPwd;
    }

    @Override
    public String toString() {
        // Prints all four fields as key='value' pairs inside SetAdminEntity{...}; a field that was
        // never set prints as null.
        return "SetAdminEntity{" +
                "deviceId='" + deviceId + '\'' +
                ", toAddTerminalIds='" + toAddTerminalIds + '\'' +
                ", toRemoveAdminIds='" + toRemoveAdminIds + '\'' +
                ", superPwd='" + superPwd + '\'' +
                '}';
    }
}
