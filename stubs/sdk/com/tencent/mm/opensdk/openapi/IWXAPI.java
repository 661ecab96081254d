package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API object (a billing service, not rebuilt).
 * A pay request is answered at once through the handler: "not paid" (ERR_COMM);
 * only a test's own call to setPaid(true) makes it answer paid (ERR_OK).
 */
public class IWXAPI {
    private static boolean paid;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * WeChat itself answers later, through handleIntent.
     */
    public boolean sendReq(PayReq req, IWXAPIEventHandler handler) {
        BaseResp resp = new BaseResp();
        resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
        handler.onResp(resp);
        return true;
    }
}
