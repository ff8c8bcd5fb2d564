/*
 * Reports whether any location source is switched on by asking the system LocationManager about
 * its GPS and network providers; either one being enabled is enough.
 */
package com.dalbetro.cloud.frqserver.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {

    /** True when the GPS or the network location service is on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
