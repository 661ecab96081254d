/*
 * Describes one terminal or admin entry in the lists that NetWorkUser parses from JSON with Gson.
 * Every field has a plain getter and setter, and Gson fills fields by name, so renaming one drops
 * its value. Besides the server fields there is a selected flag. The class is Serializable and is
 * also its own Comparator, ordering entries by userType from highest to lowest.
 */
package com.dravodor.BroadBandEast.User.netmanager.entity;

import java.io.Serializable;
import java.util.Comparator;

public class NetMaganerEntity implements Serializable, Comparator<NetMaganerEntity> {
    private String id; //终端ID
    private String adminId; //管理员ID
    private String name; //昵称
    private String phone;
    private String ip;
    private String mac;
    private String device; //设备名称
    private int deviceType; //0 手机 1 pad 2 pc
    private long speed; //限速
    private int userType; //0 普通用户 3 管理员 4 超级管理员
    /**
     * Kept apart from userType, which also uses 4 for a super admin; nothing in this class keeps
     * the two values in step.
     */
    private int isSuper; //4 超级管理员
    /**
     * No request in NetWorkUser sends this flag, and the ordering ignores it; it only holds what
     * setSelected stores.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsSuper() {
        return isSuper;
    }

    public void setIsSuper(int isSuper) {
        this.isSuper = isSuper;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    //超级管理员排在管理员前
    @Override
    public int compare(NetMaganerEntity lhs, NetMaganerEntity rhs) {
        // Descending by userType: a super admin (4) compared with an admin (3) gives
        // compare(admin, superAdmin) = 4 - 3 = 1, so the super admin comes first and ordinary
        // users (0) come last.
        return rhs.userType - lhs.userType;
    }
}
