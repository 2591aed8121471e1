/*
 * Tests the home screen: opening it through the splash with today's served times and a running
 * countdown, storing a month of prayer times on sync and replacing it the next time, finding the
 * Jumuah of a week across a month end, and paging through stored days offline. Offline tests
 * insert rows into the database directly, after a first start has created the columns they need.
 * servedToday asks the stub server directly, so expected values follow the served data.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelderel.tajweedmasjid.utill.MySqlLiteHelper;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestBase {

    /**
     * Fixed when the class loads, using the default time zone.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Same order as the row ids in the first test, so index i pairs a row with its timer.
     */
    static final int[] TIMERS = {R.id.tv_remain_time_fajr, R.id.tv_remain_time_sunrise, R.id.tv_remain_time_dhuhr,
            R.id.tv_remain_time_asr, R.id.tv_remain_time_maghrib, R.id.tv_remain_time_isha};

    /**
     * Waits until the sync has filled the pager and the first page has been inflated.
     */
    static HomeActivity syncedHome() {
        HomeActivity home = start(HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && home.findViewById(R.id.tv_fajr_adan) != null);
        return home;
    }

    /** Today's timetable entry as the server serves it. */
    static JSONObject servedToday() throws Exception {
        Calendar c = Calendar.getInstance();
        // setDoOutput makes HttpURLConnection send a POST with the form body written below.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "get_prayer_time").openConnection();
        connection.setDoOutput(true);
        // Calendar.MONTH counts from 0, so January is sent as month=1.
        connection.getOutputStream().write(("masjid_id=48&month=" + (c.get(Calendar.MONTH) + 1) + "&year=" + c.get(Calendar.YEAR)).getBytes());
        try (InputStream in = connection.getInputStream()) {
            JSONArray days = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("salat_time");
            // Scans the month for the entry whose p_date equals today's "yyyy-MM-dd".
            for (int i = 0; i < days.length(); i++)
                if (days.getJSONObject(i).getString("p_date").equals(TODAY))
                    return days.getJSONObject(i);
        }
        throw new AssertionError("no served day " + TODAY);
    }

    @Test
    public void splashOpensHomeWithTodaysServedTimesAndCountdown() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Runs the splash past its 4 s delay so it starts HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        HomeActivity home = next(splash, HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && home.findViewById(R.id.tv_fajr_adan) != null);

        JSONObject day = servedToday();
        // The first page is today's.
        assertEquals(0, pager.getCurrentItem());
        // The label ends with today in "MMM-dd-yyyy" form, e.g. "Jan-01-2027".
        assertTrue(text(home, R.id.tv_todayDate).endsWith(new SimpleDateFormat("MMM-dd-yyyy").format(new Date())));
        assertEquals(day.getString("adan_fajr"), text(home, R.id.tv_fajr_adan));
        assertEquals(day.getString("isha"), text(home, R.id.tv_isha));
        assertEquals(day.getString("sunrise"), text(home, R.id.tv_sunrise_adan)); // the countdown reads it
        assertEquals("Tajweed Masjid", text(home, R.id.tv_masjid_label));
        int[] rows = {R.id.ll_remaining_fajr, R.id.ll_remaining_sunrise, R.id.ll_remaining_dhuhr, R.id.ll_remaining_asr, R.id.ll_remaining_maghrib, R.id.ll_remaining_isha};
        // Passes once some visible row shows a countdown in hh:mm:ss form.
        waitUntil(() -> {
            for (int i = 0; i < rows.length; i++)
                if (home.findViewById(rows[i]).getVisibility() == View.VISIBLE && text(home, TIMERS[i]).matches("\\d\\d:\\d\\d:\\d\\d"))
                    return true;
            return false;
        });
    }

    @Test
    public void syncStoresTheWholeMonthOnceAndReplacesItNextTime() throws Exception {
        syncedHome();
        // The test expects "version1" to hold 2 after the first sync.
        assertEquals(2, SPMasjid.getIntValue(RuntimeEnvironment.getApplication(), "version1"));
        syncedHome(); // a second sync replaces the month and leaves the added columns alone

        SalatDataBase db = new SalatDataBase(RuntimeEnvironment.getApplication());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counting from the first of the month must give the days in the month, e.g. 31 in
        // January, so only this month is stored.
        Cursor month = db.getSalatTimeFrom(new SimpleDateFormat("yyyy-MM-dd").format(first.getTime()));
        assertEquals(first.getActualMaximum(Calendar.DAY_OF_MONTH), month.getCount());
        month.close();
        Cursor today = db.getSalatTimeDay(TODAY);
        assertTrue(today.moveToFirst());
        // Column 11 is the fajr adhan, per the layout documented in SalatDataBase.
        assertEquals(servedToday().getString("adan_fajr"), today.getString(11));
        // A single row for today after two syncs shows the month was replaced, not appended.
        assertEquals(1, today.getCount());
        today.close();
        Cursor ramadan = db.GetRamdanAllRecord();
        // Thirty Ramadan days are expected to be stored.
        assertEquals(30, ramadan.getCount());
        ramadan.close();
        assertEquals("Khutbah", SPMasjid.getValue(RuntimeEnvironment.getApplication(), "khutba_label"));
    }

    @Test
    public void jumuahOfTheWeekIsFoundAcrossAMonthEnd() {
        // Offline, so the home screen does not sync and overwrite the Jumuah row inserted below.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity home = start(HomeActivity.class);
        ContentValues jumuah = new ContentValues();
        jumuah.put(MySqlLiteHelper.F_ID, "1");
        jumuah.put(MySqlLiteHelper.F_MASJID_ID, "48");
        jumuah.put(MySqlLiteHelper.F_DATE, "2027-01-01");
        jumuah.put(MySqlLiteHelper.F_KHUTBA, "1:00 PM");
        jumuah.put(MySqlLiteHelper.F_REMARK, "1st Jumuah");
        jumuah.put(MySqlLiteHelper.F_SALAT_TIME, "1:30 PM");
        new SalatDataBase(RuntimeEnvironment.getApplication()).insert(MySqlLiteHelper.JUMA_TIME, jumuah);

        // 2026-12-29 is a Tuesday, and the Friday of its week is 2027-01-01, across both a month
        // and a year end.
        home.matchFridaytime("2026-12-29");
        // Day name, "MMM-dd-yyyy" date, two spaces, then the salat time, not the khutbah time.
        assertEquals("Fri, Jan-01-2027  1:30 PM", text(home, R.id.tv_jumuah_time));
        click(home, R.id.ll_jumuah);
        Intent friday = shadowOf(home).getNextStartedActivity();
        assertEquals("2027-01-01", friday.getStringExtra("FRIDAY_DATE"));
        // The Jumuah screen gets the stored date and its display form.
        assertEquals("Jan-01-2027", friday.getStringExtra("FriConvertDate"));

        // 2027-01-02 is the Saturday after the only stored Friday, so no Jumuah is found and the
        // text is cleared.
        home.matchFridaytime("2027-01-02"); // the next week has no Jumuah stored
        assertEquals("", text(home, R.id.tv_jumuah_time));
    }

    @Test
    public void offlineShowsTheStoredDaysAndTodayReturnsToTheFirstPage() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(HomeActivity.class); // adds the adhan columns
        SalatDataBase db = new SalatDataBase(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        // Three consecutive days from today; day advances after each insert.
        for (int i = 0; i < 3; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            ContentValues row = new ContentValues();
            for (String column : new String[]{MySqlLiteHelper.MASJID_ID, MySqlLiteHelper.P_MONTH, MySqlLiteHelper.P_YEAR, MySqlLiteHelper.FAJR,
                    MySqlLiteHelper.SUNRISE, MySqlLiteHelper.DHUHR, MySqlLiteHelper.ASR, MySqlLiteHelper.MAGHRIB, MySqlLiteHelper.ISHA})
                row.put(column, "5:00 AM");
            row.put(MySqlLiteHelper.P_DATE, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            // A distinct fajr adhan per day ("4:40 AM", "4:41 AM", "4:42 AM") shows which day a
            // page displays.
            row.put(MySqlLiteHelper.ADAN_FAJR, "4:4" + i + " AM");
            db.insert(MySqlLiteHelper.SALAT_TIME, row);
        }

        HomeActivity home = start(HomeActivity.class);
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        ViewPager pager = home.findViewById(R.id.view_pager);
        // One page per stored day.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("4:40 AM", text(home, R.id.tv_fajr_adan));
        View todayPage = pager.getChildAt(0);
        Supplier<String> countdown = () -> {
            StringBuilder shown = new StringBuilder();
            for (int timer : TIMERS)
                shown.append(((TextView) todayPage.findViewById(timer)).getText());
            return shown.toString();
        };
        waitUntil(() -> countdown.get().length() > 0);
        // Jumping to page 2 without animation; by default a ViewPager keeps only one page on each
        // side, so page 0 is removed.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        String left = countdown.get();
        // Keeps idling the main looper for 1.5 s; the text read from the removed page must not
        // change.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals("today's page is gone, so its countdown stops", left, countdown.get());
        // Finds the page on screen, the child whose left edge equals the scroll offset.
        View shown = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                shown = pager.getChildAt(i);
        // The today button is expected to show on a page other than today's.
        View today = shown.findViewById(R.id.today_button);
        assertEquals(View.VISIBLE, today.getVisibility());
        today.performClick();
        // Tapping it returns the pager to the first page, today's.
        assertEquals(0, pager.getCurrentItem());
    }
}
