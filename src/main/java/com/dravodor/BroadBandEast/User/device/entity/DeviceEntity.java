/*
 * Serializable data holder for one network device. It keeps identity and address fields as
 * strings, a remote-management flag, the working mode, the binding time, connection counts per
 * client type and the running time. It only stores values through getters and setters and checks
 * none of them. Because it is Serializable, it can be put into an Intent or Bundle as an extra.
 */
package com.dravodor.BroadBandEast.User.device.entity;

import java.io.Serializable;

public class DeviceEntity implements Serializable {
    private String deviceId;
    private String deviceName; //设备名称
    private String deviceVersion; //型号
    private String deviceIp;
    private String deviceMac;
    private String deviceAddress; //设备地址
    private int isRemoteManager; //远程管理 1:开
    private int workingMode; //设备模式
    private long bundlingTime; //绑定时间
    private int mobileConnectCount; //手机连接数
    private int padConnectCount; //pad连接数
    private int pcConnectCount; //pc连接数
    private long runingMinutes; //运行时长

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public int getIsRemoteManager() {
        return isRemoteManager;
    }

    public void setIsRemoteManager(int isRemoteManager) {
        this.isRemoteManager = isRemoteManager;
    }

    public int getWorkingMode() {
        return workingMode;
    }

    public void setWorkingMode(int workingMode) {
        this.workingMode = workingMode;
    }

    public long getBundlingTime() {
        return bundlingTime;
    }

    public void setBundlingTime(long bundlingTime) {
        this.bundlingTime = bundlingTime;
    }

    public int getMobileConnectCount() {
        return mobileConnectCount;
    }

    public void setMobileConnectCount(int mobileConnectCount) {
        this.mobileConnectCount = mobileConnectCount;
    }

    public int getPadConnectCount() {
        return padConnectCount;
    }

    public void setPadConnectCount(int padConnectCount) {
        this.padConnectCount = padConnectCount;
    }

    public int getPcConnectCount() {
        return pcConnectCount;
    }

    public void setPcConnectCount(int pcConnectCount) {
        this.pcConnectCount = pcConnectCount;
    }

    public long getRuningMinutes() {
        return runingMinutes;
    }

    public void setRuningMinutes(long runingMinutes) {
        this.runingMinutes = runingMinutes;
    }
}
