/*
 * Date helpers. One reformats server timestamps and one returns the current year from the device
 * clock.
 */
package com.dalbetro.cloud.frqserver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss") to the hour and minute: "yyyy-MM-dd HH:mm". Any other
     * text is returned as it is.
     */
    public static String gethh(String time) {
        // A null time comes back as null.
        if (time != null) {
            try {
                // Fresh formatters on each call mean no formatter is shared between threads.
                // DateFormat.parse also accepts text after the seconds and ignores it.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
            } catch (ParseException e) {
                // not a server time: shown as it is
            }
        }
        return time;
    }

    /** The current year, e.g. "2019". */
    public static String getyear() {
        // This uses the device's clock and time zone.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
