package com.dalbetro.cloud.frqserver.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A server time as "yyyy-MM-dd HH:mm". The server sends times as milliseconds since 1970;
     * any other text is returned as it is.
     */
    public static String gethh(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** The current year, e.g. "2019". */
    public static String getyear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
