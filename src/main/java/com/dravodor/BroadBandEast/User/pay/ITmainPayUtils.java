/*
 * Starts an Alipay or WeChat payment from order data and sends the outcome back as Handler
 * messages. Alipany runs the blocking Alipay PayTask on its own thread and posts the raw result
 * string, which PayResult can parse, to the Handler the caller supplies. wechatPay registers the
 * app id, fills a PayReq from a WechatPayeEntity and turns the response code into an empty message
 * for OrderPayActivity.mHandler.
 */
package com.dravodor.BroadBandEast.User.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dravodor.BroadBandEast.User.pay.wechatpay.WechatPayeEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description：支付宝、微信支付
 */
public class ITmainPayUtils {

    /**
     * 支付宝支付，结果以 what=1 发给 handler
     */
    public static void Alipany(final Activity activity, final Handler handler, final String orderInfo) {
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and the
        // Handler delivers the result on the thread it belongs to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                // The message is built by hand, and only what and obj are set.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 微信支付，结果发给 OrderPayActivity.mHandler: 2 成功，3 失败，4 取消
     */
    public static void wechatPay(Context context, WechatPayeEntity entity) {
        // createWXAPI and registerApp both use the app id from the server response, so it must be
        // present before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, entity.getAppid());
        api.registerApp(entity.getAppid());
        PayReq req = new PayReq();
        // Each PayReq field is copied unchanged from the entity, because the server's sign covers
        // these values and altering any of them on the client would break it.
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.sign = entity.getSign();
        api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                // Only ERR_OK and ERR_USER_CANCEL get their own message; any other error code
                // becomes 3.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // The message goes through the static OrderPayActivity.mHandler, so that
                        // field must be set by the time the response arrives.
                        OrderPayActivity.mHandler.sendEmptyMessage(2);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        OrderPayActivity.mHandler.sendEmptyMessage(4);
                        break;
                    default:
                        OrderPayActivity.mHandler.sendEmptyMessage(3);
                        break;
                }
            }
        });
    }
}
