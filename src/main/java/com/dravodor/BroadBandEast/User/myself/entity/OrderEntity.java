/*
 * Holds a shorter order record than OrderDetailEntity and has no logic beyond getters and setters.
 * It stores order ids, two long timestamps, the engineer's id, avatar, career, name and mobile, a
 * service address, a contact mobile, a fee and status fields. It implements Serializable and
 * declares its own five STATUSTOUSER codes, 1 to 5. Nothing in the class checks those codes
 * against statusToUser.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID, so changing the fields changes the computed one and breaks reading
 * instances serialized earlier.
 */
public class OrderEntity implements Serializable
{

    private String orderno;
    /**
     * These accessors use the lower-case spellings createdate and appointdate. Bean-style tools
     * therefore see property names that differ from createDate and appointDate in
     * OrderDetailEntity.
     */
    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    private long createdate;
    private String orderid;
    private String engineerId;
    private String engineerAvatar;
    private String engineerCareer;
    private String engineerName;
    private String engineerMobile;
    private String serviceAddress;
    private long appointdate;
    private long arriveDate;
    private String totalFee;
    private int statusToUser;
    /**
     * Stored as a String here but as an int in OrderDetailEntity, so the two cannot be assigned
     * across directly.
     */
    private String isCommented;
    private String contactMobile;

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    /**
     * Same constant names as OrderDetailEntity but different numbers: FUWUZHONG, DAIFUKUAN and
     * YIWANCHENG are 3, 4 and 5 here but 1, 2 and 3 there. An unset statusToUser reads 0, which
     * matches none of them.
     */
    public static final int STATUSTOUSER_OF_PAIDAIZHONG=1;//派单中
    public static final int STATUSTOUSER_OF_YIPAIDAN=2;//已派单
    public static final int STATUSTOUSER_OF_FUWUZHONG=3;//服务中
    public static final int STATUSTOUSER_OF_DAIFUKUAN=4;//待付款
    public static final int STATUSTOUSER_OF_YIWANCHENG=5;//已完成

    /**
     * No constants are declared for subStatus in this class. It is any int, 0 until set.
     */
    private int subStatus;

    public String getOrderno()
    {
        return orderno;
    }

    public void setOrderno(String orderno)
    {
        this.orderno = orderno;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public String getOrderid()
    {
        return orderid;
    }

    public void setOrderid(String orderid)
    {
        this.orderid = orderid;
    }
    public String getServiceAddress()
    {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress)
    {
        this.serviceAddress = serviceAddress;
    }

    public long getAppointdate() {
        return appointdate;
    }

    public void setAppointdate(long appointdate) {
        this.appointdate = appointdate;
    }

    public long getArriveDate()
    {
        return arriveDate;
    }

    public void setArriveDate(long arriveDate)
    {
        this.arriveDate = arriveDate;
    }

    public String getTotalFee()
    {
        return totalFee;
    }

    public void setTotalFee(String totalFee)
    {
        this.totalFee = totalFee;
    }

    public int getStatusToUser()
    {
        return statusToUser;
    }

    public void setStatusToUser(int statusToUser)
    {
        this.statusToUser = statusToUser;
    }

    public int getSubStatus()
    {
        return subStatus;
    }

    public void setSubStatus(int subStatus)
    {
        this.subStatus = subStatus;
    }

    public String getIsCommented()
    {
        return isCommented;
    }

    public void setIsCommented(String isCommented)
    {
        this.isCommented = isCommented;
    }

    public String getEngineerId()
    {
        return engineerId;
    }

    public void setEngineerId(String engineerId)
    {
        this.engineerId = engineerId;
    }

    public String getEngineerAvatar()
    {
        return engineerAvatar;
    }

    public void setEngineerAvatar(String engineerAvatar)
    {
        this.engineerAvatar = engineerAvatar;
    }

    public String getEngineerCareer()
    {
        return engineerCareer;
    }

    public void setEngineerCareer(String engineerCareer)
    {
        this.engineerCareer = engineerCareer;
    }

    public String getEngineerMobile()
    {
        return engineerMobile;
    }

    public void setEngineerMobile(String engineerMobile)
    {
        this.engineerMobile = engineerMobile;
    }
}
