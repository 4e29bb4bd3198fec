/*
 * Formats a millisecond timestamp as a local date-time with a zone offset such as +0100, using the
 * default locale.
 */
package com.meltadex.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String getFormattedRequestDate(Long longDate) {
        SimpleDateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss XX", Locale.getDefault());
        // A null argument fails when it is unboxed.
        return datePattern.format(new Date(longDate));
    }

}
