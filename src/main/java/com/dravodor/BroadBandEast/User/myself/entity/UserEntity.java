/*
 * Holds a user's account data through getters and setters, with three ROLE_TYPE constants meant
 * for roleId. Its fields have no access modifier, so any class in the same package can read or
 * write them directly and skip the setters. Values such as status, score, experenceValue and
 * lastlogindate are stored as Strings, and no conversion or validation happens here.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

public class UserEntity
{
    /**
     * roleId is a plain int, and the setter accepts any value. An unset instance reads 0, which
     * matches none of these three constants.
     */
    public static final int ROLE_TYPE_ADMIN = 1;
    public static final int ROLE_TYPE_MANAGER = 2;
    public static final int ROLE_TYPE_USER = -1;

     /**
      * Package-private, not private: code in this package may assign these fields without going
      * through the setters.
      */
     String ticket;
     String status;
     String score;
     int roleId;

    String nickName;

     public String getDeviceId() {
        return deviceId;
     }

     public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
     }

     String deviceId;

    public int getIsBindDevice() {
        return isBindDevice;
    }

    public void setIsBindDevice(int isBindDevice) {
        this.isBindDevice = isBindDevice;
    }

    /**
     * An int flag that reads 0 until set. The setter does not restrict it to 0 or 1.
     */
    int isBindDevice; //是否绑定设备

    String mobile;
     String managePwd;
     /**
      * Defaults to 0 when never set; no range is enforced.
      */
     int level;
     String lastlogindate;
     String experenceValue;
     String companyname;
     String avatar;

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceAddressId() {
        return serviceAddressId;
    }

    public void setServiceAddressId(String serviceAddressId) {
        this.serviceAddressId = serviceAddressId;
    }

    /**
     * serviceAddressId and serviceAddress have separate setters, so nothing here keeps the id and
     * the address text in step.
     */
    String serviceAddressId;

    String serviceAddress;

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getCompanyname()
    {
        return companyname;
    }

    public void setCompanyname(String companyname)
    {
        this.companyname = companyname;
    }

    public String getExperenceValue()
    {
        return experenceValue;
    }

    public void setExperenceValue(String experenceValue)
    {
        this.experenceValue = experenceValue;
    }

    public String getLastlogindate()
    {
        return lastlogindate;
    }

    public void setLastlogindate(String lastlogindate)
    {
        this.lastlogindate = lastlogindate;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getManagePwd()
    {
        return managePwd;
    }

    public void setManagePwd(String managePwd)
    {
        this.managePwd = managePwd;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public int getRoleId()
    {
        return roleId;
    }

    public void setRoleId(int roleId)
    {
        this.roleId = roleId;
    }

    public String getScore()
    {
        return score;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getTicket()
    {
        return ticket;
    }

    public void setTicket(String ticket)
    {
        this.ticket = ticket;
    }
}
