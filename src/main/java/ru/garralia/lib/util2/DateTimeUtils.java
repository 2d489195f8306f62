/*
 * Date helpers: formatDate turns epoch milliseconds into dd.MM.yyyy in the device time zone, and
 * reformatDate converts a Russian long-month date into that same numeric form.
 */
package ru.garralia.lib.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    public static String formatDate(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    public static String reformatDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", new Locale("ru"));
        sdf.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat newFormat = new SimpleDateFormat("dd.MM.yyyy");
        newFormat.setTimeZone(TimeZone.getDefault());
        String reformattedStr = null;
        try {
            // Text that does not match dd MMMM yyyy in Russian makes parse throw; the exception
            // goes to ErrorLogger and null is returned.
            reformattedStr = newFormat.format(sdf.parse(dateString));
            return reformattedStr;
        } catch (ParseException e) {
            ErrorLogger.logError("DateTimeUtils", e);
        }
        return null;
    }
}
