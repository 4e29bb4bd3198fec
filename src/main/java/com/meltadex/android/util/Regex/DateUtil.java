/*
 * Formats the current time with a pattern given by the caller.
 */
package com.meltadex.android.util.Regex;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getCurrentDate(String format){

        // A null or empty pattern yields an empty string instead of a date.
        if(format==null||format.length()==0)return "";
        Date date = new Date();
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
        return dateFormatter.format(date);
    }
}
