/*
 * Turns a Gregorian calendar day into a Hijri date string through java.time's HijrahDate.
 */
package com.pelderel.tajweedmasjid;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

/**
 * Islamic (Hijri) dates for the prayer pages.
 */
public class HijriCalendar {

    /**
     * The Hijri date of the calendar's day, e.g. "7 Rajab 1448".
     */
    public static String getSimpleDate(Calendar calendar) {
        // Only year, month and day are taken, so the time of day and time zone play no part.
        // Calendar counts months from 0, hence the +1.
        LocalDate day = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return DateTimeFormatter.ofPattern("d MMMM y", Locale.ENGLISH).format(HijrahDate.from(day));
    }
}
