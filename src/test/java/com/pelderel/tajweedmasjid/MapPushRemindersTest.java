/*
 * Exercises the masjid list and map, push messages and prayer reminders under Robolectric, and
 * checks what the app leaves in the shadowed system services. Tests start from a home screen
 * synced against the test server, or call NamazReminder directly, then read back notifications,
 * toasts and AlarmManager alarms. The reminder test rebuilds every expected alarm from the stored
 * day's adhan times, so it must agree with the app on the 20-minute lead, the roll-over to the
 * next day and the Friday Dhuhr exclusion.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.pelderel.tajweedmasjid.utill.AzaanReminderServices;
import com.pelderel.tajweedmasjid.utill.NamazReminder;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class MapPushRemindersTest extends AppTestBase {

    /**
     * The Robolectric application is the context the code under test also gets, so the
     * preferences, database and services that the assertions read are the app's own.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This is read again on every call, so it also sees notifications posted after an earlier
     * read.
     */
    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void masjidListOpensTheProfileWithItsMarker() {
        HomeActivity home = HomeActivityTest.syncedHome();
        click(home, R.id.tv_menu);
        click(home, R.id.tv_menu_masjid_locations);
        MasjidList list = next(home, MasjidList.class);
        ListView masjids = list.findViewById(R.id.lv_masjid);
        // The synced data holds three masjids, and the first row's address is what opens the
        // profile.
        assertEquals(3, masjids.getAdapter().getCount());
        masjids.getChildAt(0).findViewById(R.id.tv_masjid_address).performClick();

        ProfileAndMapActivity profile = next(list, ProfileAndMapActivity.class);
        // Idling runs the posted main-looper work, so the profile and its map fragment have set
        // their text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SPMasjid.getValue(app, "name"), text(profile, R.id.tv_masjid_title));
        assertTrue(text(profile, R.id.tv_address).startsWith("1450 Orchard Valley Road Westbrook"));
        // In this test setup the map fragment's view is a TextView that describes the marker and
        // the camera, so the map is checked as text.
        String map = ((android.widget.TextView) profile.getSupportFragmentManager().findFragmentById(R.id.map_location).getView()).getText().toString();
        String at = SPMasjid.getValue(app, "lattitude") + ", " + SPMasjid.getValue(app, "longitude");
        // The stored strings go through Double.parseDouble so they print the way a double does,
        // which is how the map text shows them.
        assertTrue(map, map.startsWith(SPMasjid.getValue(app, "name") + " at " + Double.parseDouble(SPMasjid.getValue(app, "lattitude"))));
        assertTrue(map, map.contains("Camera on " + Double.parseDouble(SPMasjid.getValue(app, "lattitude")) + ", " + Double.parseDouble(SPMasjid.getValue(app, "longitude")) + ", zoom 16"));

        shadowOf(app).checkActivities(true); // no app here gives directions
        // With activity checking on, the directions intent has no handler, and the screen must
        // show a toast instead of failing.
        click(profile, R.id.tv_direction_map);
        assertEquals("No app found for directions.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushMessagePostsItsNotification() {
        // A RECEIVE broadcast limited to the app's own package reaches its push receiver, and the
        // alert extra carries the message text.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("alert", "Eid prayer moves to 8:30 AM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
        assertEquals("Eid prayer moves to 8:30 AM", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void syncSetsTheRemindersAndAFiredOnePostsAndResetsThem() {
        HomeActivityTest.syncedHome();
        // In the day row, column 6 holds sunrise and columns 11 to 15 hold the adhan times, each
        // in h:mm a form.
        Cursor today = new SalatDataBase(app).getSalatTimeDay(HomeActivityTest.TODAY);
        assertTrue(today.moveToFirst());
        List<Long> expected = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int column : new int[]{11, 6, 12, 13, 14, 15}) {
            LocalTime adhan = LocalTime.parse(today.getString(column), DateTimeFormatter.ofPattern("h:mm a", Locale.US));
            long at = LocalDateTime.of(LocalDate.now(), adhan).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            // A reminder that is not at least a minute ahead moves to tomorrow. For example, at
            // 12:45 PM a 1:00 PM adhan falls before 1:06 PM, so its reminder is expected at 12:40
            // PM the next day.
            if (at < now + 21 * 60000)
                at += 24 * 3600000;
            // The Friday check uses the day after any roll-over, so a Dhuhr that moves from
            // Thursday evening to Friday is also left out.
            if (column == 12 && Instant.ofEpochMilli(at).atZone(ZoneId.systemDefault()).getDayOfWeek() == DayOfWeek.FRIDAY)
                continue; // no Dhuhr reminder on Fridays
            expected.add(at - 20 * 60000);
        }
        today.close();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<Long> set = new ArrayList<>();
        // The alarms are compared to the minute, because the expected times are rebuilt from this
        // test's clock read, not the app's.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            set.add(alarm.getTriggerAtMs() / 60000);
        List<Long> expectedMinutes = new ArrayList<>();
        for (long at : expected)
            expectedMinutes.add(at / 60000);
        // The comparison runs in both directions, so every expected reminder must be scheduled and
        // no other alarm may be, in any order.
        assertTrue(set + " vs " + expectedMinutes, set.containsAll(expectedMinutes) && expectedMinutes.containsAll(set));

        ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
        // The intent saved inside the alarm's PendingIntent is what AlarmManager would deliver to
        // the reminder service.
        Intent reminder = shadowOf(first.operation).getSavedIntent();
        Robolectric.buildService(AzaanReminderServices.class, reminder).create().startCommand(0, 1);
        assertEquals(1, notifications().size());
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TEXT).startsWith("20 minutes remaining for "));
        // After firing, the service resets the alarms, so the count stays the same as after the
        // sync.
        assertEquals(expected.size(), alarms.getScheduledAlarms().size());
    }

    /** The instrumented package reads System.currentTimeMillis from Robolectric's clock, which the test sets. */
    @Test
    @Config(instrumentedPackages = "com.pelderel.tajweedmasjid.utill")
    public void aDhuhrReminderIsLeftOutOnlyWhenItFallsOnAFriday() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ZonedDateTime thursdayEvening = LocalDate.of(2027, 1, 7).atTime(20, 0).atZone(ZoneId.systemDefault());
        // Robolectric's clock moves to Thursday evening, and the instrumented utill package reads
        // that time through System.currentTimeMillis.
        SystemClock.setCurrentTimeMillis(thursdayEvening.toInstant().toEpochMilli());
        NamazReminder.setAlarm(app, "Dhuhr", "12:40 PM", 100002); // passed: tomorrow, a Friday
        // Dhuhr has already passed, its next occurrence is on Friday, and Friday's Dhuhr gets no
        // reminder, so nothing is scheduled.
        assertEquals(0, alarms.getScheduledAlarms().size());
        SystemClock.setCurrentTimeMillis(thursdayEvening.plusDays(1).toInstant().toEpochMilli());
        NamazReminder.setAlarm(app, "Dhuhr", "12:40 PM", 100002); // passed on Friday: Saturday's
        // From Friday evening the next Dhuhr is on Saturday, with its reminder 20 minutes before
        // 12:40 PM, at 12:20 PM. It is the first alarm because the Thursday call scheduled none.
        assertEquals(thursdayEvening.plusDays(2).withHour(12).withMinute(20).toInstant().toEpochMilli(),
                alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }

    @Test
    public void noRemindersWhenPrayerNotificationsAreOff() {
        // A true prayer_noti flag turns prayer notifications off, so the sync that follows
        // schedules no alarm.
        SPMasjid.setBooleanValue(app, "prayer_noti", true);
        HomeActivityTest.syncedHome();
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }
}
