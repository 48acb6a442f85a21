package com.enterprise.permission.inner.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The one date format of certificates and stored sessions, both ways; safe across threads. */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * SimpleDateFormat keeps parse state and must not be shared, so each thread gets its own;
     * Locale.US fixes the digits and separators the pattern produces.
     */
    private static final ThreadLocal<SimpleDateFormat> FORMAT =
            ThreadLocal.withInitial(() -> new SimpleDateFormat(PATTERN, Locale.US));

    public static Date parseStringToDate(String text) throws ParseException {
        // Surrounding whitespace is dropped before parsing; a null text throws
        // NullPointerException.
        return FORMAT.get().parse(text.trim());
    }

    public static String formatDateToString(Date date) {
        // Output always has the 19-character shape of PATTERN, e.g. "2020-01-02 03:04:05".
        return FORMAT.get().format(date);
    }
}
