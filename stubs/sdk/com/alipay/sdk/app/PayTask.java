// Stand-in for the Alipay SDK's PayTask: no payment is made here. payV2 always answers unpaid
// (resultStatus "6001", the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored; the real payV2 runs the Alipay payment before answering.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return Collections.singletonMap("resultStatus", "6001");
    }
}
