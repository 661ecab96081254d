/*
 * Carries the full detail of one order. That covers identifiers, three timestamps held as longs,
 * the assigned engineer's contact fields, several price fields kept as text, invoice data and two
 * lists of child entities. Two families of int status codes are declared as constants, one
 * numbered 1 to 3 and one running from 10 to 24, but no method here reads them. The status,
 * statusToUser and subStatus fields are plain ints that accept any value. The class does not
 * implement Serializable.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

import java.util.ArrayList;

public class OrderDetailEntity
{

    /**
     * These three share the STATUSTOUSER names used in OrderEntity but carry different numbers.
     * For example, FUWUZHONG is 1 here and 3 there, so a value must be checked against the
     * constants of the class it came from.
     */
    public static final int STATUSTOUSER_OF_FUWUZHONG = 1; //服务中
    public static final int STATUSTOUSER_OF_DAIFUKUAN = 2;//待付款
    public static final int STATUSTOUSER_OF_YIWANCHENG = 3;//已服务完
    /**
     * The STATUS_OF codes step by 2 from 10 to 24, with 21 as the single odd value between 20 and
     * 22. Nothing in the class enforces this sequence or maps these codes to the STATUSTOUSER
     * ones.
     */
    public static final int STATUS_OF_WAIT_FOR_ARRANGE = 10;//待分配
    public static final int STATUS_OF_WAIT_FOR_ENGINEER_HANDLE = 12;//待工程师处理
    public static final int STATUS_OF_ACCEPT = 14;//工程师接单
    public static final int STATUS_OF_REFUSED = 16;//工程师拒单
    public static final int STATUS_OF_SIGNED = 18;//工程师已签到
    public static final int STATUS_OF_ENGINEER_FINISHED_FOR_PAY = 20;//工程师服务完完成--去支付
    public static final int STATUS_OF_PAIED = 21;//已完成
    public static final int STATUS_OF_USER_CANCEL = 22;//用户取消
    public static final int STATUS_OF_SYSTEM_CANCLE = 24;//系统取消

    private String orderId;
    private String orderno;
    /**
     * createDate, arriveDate and appointDate are primitive longs, so an unset date reads 0 rather
     * than null.
     */
    private long createDate;
    private String serviceAddress;
    private long arriveDate;
    private long appointDate;
    private String totalFee;
    private int statusToUser;
    private int subStatus;
    /**
     * An int here, whereas OrderEntity stores isCommented as a String, so copying between the two
     * needs a conversion.
     */
    private int isCommented;

    private String engineerId;
    private String engineerAvatar;
    private String engineerCareer;
    private String engineerMobile;
    private String engineerName;

    public int getIsCommented() {
        return isCommented;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    /**
     * The four price strings are independent of one another. sumPrice is whatever was set and is
     * never computed from basePrice, deviceExpenses and toolPrice, so whoever fills them must keep
     * them consistent.
     */
    private String basePrice;
    private String deviceExpenses;
    private String toolPrice;
    private String sumPrice;
    private String companyName;
    private String invoiceTitle;
    /**
     * Both lists are null, not empty, until their setters run, so callers iterating them must
     * handle null.
     */
    private ArrayList<ConsumablesEntity> toolSpendList;
    private ArrayList<TrackEntity> timelineList;

    private String userMobile;
    /**
     * Defaults to 0, which matches none of the status constants declared above.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public long getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(long appointDate) {
        this.appointDate = appointDate;
    }

    public long getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(long arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public int getStatusToUser() {
        return statusToUser;
    }

    public void setStatusToUser(int statusToUser) {
        this.statusToUser = statusToUser;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public String getEngineerId() {
        return engineerId;
    }

    public void setEngineerId(String engineerId) {
        this.engineerId = engineerId;
    }

    public String getEngineerAvatar() {
        return engineerAvatar;
    }

    public void setEngineerAvatar(String engineerAvatar) {
        this.engineerAvatar = engineerAvatar;
    }

    public String getEngineerCareer() {
        return engineerCareer;
    }

    public void setEngineerCareer(String engineerCareer) {
        this.engineerCareer = engineerCareer;
    }

    public String getEngineerMobile() {
        return engineerMobile;
    }

    public void setEngineerMobile(String engineerMobile) {
        this.engineerMobile = engineerMobile;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getDeviceExpenses() {
        return deviceExpenses;
    }

    public void setDeviceExpenses(String deviceExpenses) {
        this.deviceExpenses = deviceExpenses;
    }

    public String getToolPrice() {
        return toolPrice;
    }

    public void setToolPrice(String toolPrice) {
        this.toolPrice = toolPrice;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this entity directly.
     */
    public ArrayList<ConsumablesEntity> getToolSpendList() {
        return toolSpendList;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here as
     * well.
     */
    public void setToolSpendList(ArrayList<ConsumablesEntity> toolSpendList) {
        this.toolSpendList = toolSpendList;
    }

    public ArrayList<TrackEntity> getTimelineList() {
        return timelineList;
    }

    public void setTimelineList(ArrayList<TrackEntity> timelineList) {
        this.timelineList = timelineList;
    }
}
