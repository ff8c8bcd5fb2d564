// Stand-in for the WeChat open SDK's WXAPIFactory: no WeChat app runs here, so sendReq takes no
// share (as a cancelled share) and leaves a pay request unpaid, unless a test set it paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static boolean paid;

    /** For tests only: whether sendReq answers a pay request as paid from now on. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return req instanceof PayReq && paid;
            }
        };
    }
}
