/*
 * Pins down contracts the screens rely on without starting them. These are the positions at which
 * SalatDataBase's queries return each column, the values SPMasjid returns for settings never
 * written, EmailValidator's accept and reject cases, and HijriCalendar's date text. The database
 * test inserts rows whose values are their own column names, so reading by index shows which
 * column sits at each position.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelderel.tajweedmasjid.utill.EmailValidator;
import com.pelderel.tajweedmasjid.utill.MySqlLiteHelper;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the screens rest on: the column orders the first commit's readers use, the settings'
 * defaults, e-mail checks and Hijri dates.
 */
public class RulesTest extends AppTestBase {

    /**
     * Each value equals its column's name, so reading a cursor at any index returns the name of
     * the column stored there.
     */
    private static ContentValues named(String... columns) {
        ContentValues values = new ContentValues();
        for (String column : columns)
            values.put(column, column);
        return values;
    }

    @Test
    public void databaseGivesTheColumnsWhereTheReadersLookForThem() {
        SalatDataBase db = new SalatDataBase(RuntimeEnvironment.getApplication());
        db.alterTable();
        ContentValues day = named(MySqlLiteHelper.MASJID_ID, MySqlLiteHelper.P_MONTH, MySqlLiteHelper.P_YEAR, MySqlLiteHelper.FAJR,
                MySqlLiteHelper.SUNRISE, MySqlLiteHelper.DHUHR, MySqlLiteHelper.ASR, MySqlLiteHelper.MAGHRIB, MySqlLiteHelper.ISHA,
                MySqlLiteHelper.ADAN_FAJR, MySqlLiteHelper.ADAN_DHUHR, MySqlLiteHelper.ADAN_ASR, MySqlLiteHelper.ADAN_MAGHRIB,
                MySqlLiteHelper.ADAN_ISHA, MySqlLiteHelper.ADAN_FAJR_PLACE, MySqlLiteHelper.ADAN_ISHA_PLACE);
        // The date column gets a real value because getSalatTimeDay finds the row by that date.
        day.put(MySqlLiteHelper.P_DATE, "2027-01-01");
        db.insert(MySqlLiteHelper.SALAT_TIME, day);
        Cursor salat = db.getSalatTimeDay("2027-01-01");
        assertTrue(salat.moveToFirst());
        // ResetAlarms: 6 sunrise, 11-15 adhan; MyFragment's pages: 5-10 iqamah, 16-20 places
        String[] expected = {MySqlLiteHelper.SUNRISE, MySqlLiteHelper.ADAN_FAJR, MySqlLiteHelper.ADAN_DHUHR, MySqlLiteHelper.ADAN_ASR,
                MySqlLiteHelper.ADAN_MAGHRIB, MySqlLiteHelper.ADAN_ISHA};
        int[] at = {6, 11, 12, 13, 14, 15};
        for (int i = 0; i < at.length; i++)
            assertEquals(expected[i], salat.getString(at[i]));
        assertEquals(MySqlLiteHelper.FAJR, salat.getString(5));
        assertEquals(MySqlLiteHelper.ADAN_FAJR_PLACE, salat.getString(16));
        // Position 17 belongs to a column that the insert never names, and it reads back as an
        // empty string.
        assertEquals("", salat.getString(17));
        assertEquals(MySqlLiteHelper.ADAN_ISHA_PLACE, salat.getString(20));
        salat.close();

        db.insert(MySqlLiteHelper.JUMA_TIME, named(MySqlLiteHelper.F_ID, MySqlLiteHelper.F_DATE, MySqlLiteHelper.F_KHUTBA,
                MySqlLiteHelper.F_REMARK, MySqlLiteHelper.F_SALAT_TIME, MySqlLiteHelper.F_MASJID_ID));
        // F_DATE is passed as the date because named() stored that string in the date column.
        Cursor friday = db.getFridayTime(MySqlLiteHelper.F_DATE);
        assertTrue(friday.moveToFirst());
        // FridayActivity: 2 khutbah, 3 salat time, 4 the Jumuah's number
        assertEquals(MySqlLiteHelper.F_KHUTBA, friday.getString(2));
        assertEquals(MySqlLiteHelper.F_SALAT_TIME, friday.getString(3));
        assertEquals(MySqlLiteHelper.F_REMARK, friday.getString(4));
        friday.close();

        db.insert(MySqlLiteHelper.RAMDAN_SCHEDULE, named(MySqlLiteHelper.Ramdan_ID, MySqlLiteHelper.Ramdan_Date, MySqlLiteHelper.Ramdan_Day,
                MySqlLiteHelper.Sehr_Time, MySqlLiteHelper.Eftar_Time, MySqlLiteHelper.Taravi_Time));
        Cursor ramadan = db.GetRamdanAllRecord();
        assertTrue(ramadan.moveToFirst());
        // RamdanScheduleActivity: 1 date, 2 day, 3 sehr, 4 iftar, 5 taravi
        String[] ramadanColumns = {MySqlLiteHelper.Ramdan_Date, MySqlLiteHelper.Ramdan_Day, MySqlLiteHelper.Sehr_Time,
                MySqlLiteHelper.Eftar_Time, MySqlLiteHelper.Taravi_Time};
        // The positions are offset by one, so the readers take date through taravi from positions
        // 1 to 5, past position 0.
        for (int i = 0; i < ramadanColumns.length; i++)
            assertEquals(ramadanColumns[i], ramadan.getString(i + 1));
        ramadan.close();
    }

    @Test
    public void unsetSettingsReadAsEmptyZeroAndFalse() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing was written before these reads, so each getter returns its default: an empty
        // string, zero and false.
        assertEquals("", SPMasjid.getValue(context, "masjid_name"));
        assertEquals(0, SPMasjid.getIntValue(context, "donation_type"));
        assertFalse(SPMasjid.getBooleanValue(context, "prayer_noti"));
    }

    @Test
    public void emailNeedsANameAnAtAndADomainWithADot() {
        assertTrue(EmailValidator.isValid("imam.office@tajweed-masjid.org"));
        // The rejected inputs, in order: empty, no at sign, nothing after it, nothing before it, a
        // domain without a dot, a doubled at sign, and a space in the name.
        for (String bad : new String[]{"", "imam", "imam@", "@masjid.org", "imam@masjid", "imam@@masjid.org", "imam office@masjid.org"})
            assertFalse(bad, EmailValidator.isValid(bad));
    }

    @Test
    public void hijriDateOfAKnownDay() {
        Calendar day = Calendar.getInstance();
        // Only the year, month and day are set, so the time fields keep the current time, which
        // the expected text does not include.
        day.set(2027, Calendar.FEBRUARY, 8);
        // The text gives the Hijri day without padding, then the month name and the year.
        assertEquals("1 Ramadan 1448", HijriCalendar.getSimpleDate(day));
    }
}
