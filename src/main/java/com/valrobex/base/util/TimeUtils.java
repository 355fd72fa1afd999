/*
 * All methods format or parse with Locale.CHINA, so digits and field order do not follow the
 * device locale. Each call builds its own SimpleDateFormat, which is not safe to share across
 * threads.
 */
package com.valrobex.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for file names and records.
 */
public class TimeUtils {

    /** Milliseconds of a date in the given pattern; 0 when it does not parse. */
    public static long strToLong(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException | NullPointerException e) {
            // A null date or pattern lands here as well and also gives 0.
            return 0;
        }
    }

    /** A name part to the second, e.g. 20261215_194501. */
    public static String getSaveName() {
        return format("yyyyMMdd_HHmmss");
    }

    /** A name part to the millisecond, for files made in quick succession. */
    public static String getSaveName2() {
        // The millisecond field adds three digits after the seconds.
        return format("yyyyMMdd_HHmmssSSS");
    }

    /** The time shown beside a record, e.g. 2026-12-15 19:45:01. */
    public static String getSaveTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
