/*
 * Holds the WeChat payment parameters that NetWorkSystem.createOrderPay parses with Gson when
 * payType is 2 and that ITmainPayUtils.wechatPay copies into a PayReq. There are no setters, so
 * only Gson fills the fields, by reflection.
 */
package com.dravodor.BroadBandEast.User.pay.wechatpay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数（服务端统一下单返回）
 */
public class WechatPayeEntity implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageValue and SerializedName maps the
     * JSON key onto it.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
