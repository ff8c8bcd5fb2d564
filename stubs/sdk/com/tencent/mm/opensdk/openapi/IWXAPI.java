// Stand-in for the WeChat open SDK's IWXAPI: the app's link to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when WeChat took the request. */
    boolean sendReq(BaseReq req);
}
