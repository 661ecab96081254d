package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (billing service, not rebuilt): hands out the stand-in IWXAPI.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}
