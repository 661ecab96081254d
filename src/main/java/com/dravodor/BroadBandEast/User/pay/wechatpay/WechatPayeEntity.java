package com.dravodor.BroadBandEast.User.pay.wechatpay;

//微信支付下单参数
public class WechatPayeEntity {
    private String appid;
    private String partnerid; //商户号
    private String prepayid; //预支付订单号
    private String noncestr;
    private String timestamp;
    private String sign; //签名

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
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
