// Stand-in for the AMap location SDK's AMapLocationClient: there is no location device here, so
// the client reports no fix and its option goes unused.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }
}
