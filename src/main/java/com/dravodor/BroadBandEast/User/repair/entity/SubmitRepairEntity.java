/*
 * Carries the values of one repair submission as strings: company name, mobile number, service
 * address id, appointment date, invoice title and remark. Every setter stores its argument
 * unchanged and every getter returns it, with no format or null checks, so the phone number or
 * date has to be checked before the values are set.
 */
package com.dravodor.BroadBandEast.User.repair.entity;

public class SubmitRepairEntity {
    private String companyName;
    private String mobile;
    /**
     * Holds an id that refers to a service address, not the address text itself.
     */
    private String serviceAddressId;
    private String appointDate; //预约时间
    private String invoiceTitle; //发票抬头
    private String remark;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getServiceAddressId() {
        return serviceAddressId;
    }

    public void setServiceAddressId(String serviceAddressId) {
        this.serviceAddressId = serviceAddressId;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
