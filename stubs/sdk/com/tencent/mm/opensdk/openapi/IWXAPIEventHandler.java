package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's response callback.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
