/*
 * Schedules and cancels the one-shot alarms that start AzaanReminderServices twenty minutes before
 * a prayer time. setAlarm parses a 12-hour time such as "8:35 PM" onto today's date and moves it
 * to tomorrow when less than 21 minutes remain. It then registers an RTC_WAKEUP alarm whose intent
 * carries the reminder text. Each reminder slot is an id from 100000 to 100005, mapped to request
 * code id * 100 + 20. deleteAlarm rebuilds the PendingIntent from that same code to cancel it, and
 * both methods ignore ids outside that range.
 */
package com.pelderel.tajweedmasjid.utill;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.Calendar;

public class NamazReminder {
    /**
     * message is the prayer name inserted into the reminder text. A time with no space, no colon
     * or non-numeric parts throws inside the try and is only printed, so no alarm is set.
     */
    public static void setAlarm(Context context, String message, String time, int id) {
        if (time != null) {
            try {
                // time is given like "8:35 PM"
                System.out.println("tag Time string" + time);
                String[] TimePM = time.split(" ");
                String aa = TimePM[1];
                System.out.println(aa);
                String[] Time = TimePM[0].split(":");

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                String theHour = Time[0];
                System.out.println("theHour=" + theHour);
                String theMinute = Time[1];
                System.out.println("theMinute=" + theMinute);
                // Taking the hour % 12 maps 12 AM to hour 0 and 12 PM to 12. For example, "8:35
                // PM" gives 8 % 12 + 12 = 20, and "12:10 AM" gives 0.
                if (aa.equalsIgnoreCase("PM")) {
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(theHour) % 12 + 12);
                } else {
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(theHour) % 12);
                }
                c.set(Calendar.MINUTE, Integer.parseInt(theMinute));
                c.set(Calendar.SECOND, 0);


                // Example: at 20:20, a time of "8:35 PM" is 15 minutes away, below the 21-minute
                // margin, so the alarm moves to 20:15 tomorrow. At 20:10 it is 25 minutes away, so
                // the alarm fires at 20:15 today. The margin keeps the trigger, 20 minutes before
                // timenow, at least a minute in the future.
                long timenow = c.getTimeInMillis();
                long currTime = System.currentTimeMillis();
                System.out.println("Time Compairation=" + timenow + " cu" + currTime+"diff"+(timenow-currTime));
                // too late for today's reminder: schedule it for tomorrow
                if((timenow)<(currTime+21 * DateUtils.MINUTE_IN_MILLIS)){
                   timenow =timenow+DateUtils.DAY_IN_MILLIS;
                }

                switch (id) {
                    case 100000:

                        Intent intent2 = new Intent(context, AzaanReminderServices.class);
                        intent2.putExtra("Message", "20 minutes remaining for " + message + " Adhan at Masjid.");
                        // For id 100000 the request code is 100000 * 100 + 20 = 10000020.
                        // AlarmManager.set with an equal PendingIntent replaces any alarm already
                        // set for that id.
                        PendingIntent pendingIntent2 = PendingIntent.getService(context, id * 100 + 20, intent2, 0);
                        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager2.set(AlarmManager.RTC_WAKEUP, timenow - 20 * DateUtils.MINUTE_IN_MILLIS, pendingIntent2);

                        System.out.println(message + "Setted" + (id * 100) + "20");

                        break;
                    // Same as 100000 except that the text has no "Adhan at Masjid" suffix.
                    case 100001:

                        Intent intent2J = new Intent(context, AzaanReminderServices.class);
                        intent2J.putExtra("Message", "20 minutes remaining for " + message + ".");
                        PendingIntent pendingIntent2J = PendingIntent.getService(context, id * 100 + 20, intent2J, 0);
                        AlarmManager alarmManager2J = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager2J.set(AlarmManager.RTC_WAKEUP, timenow - 20 * DateUtils.MINUTE_IN_MILLIS, pendingIntent2J);

                        System.out.println(message + "Setted" + (id * 100) + "20");


                        break;
                    // These three ids share one branch with the same wording as 100000.
                    case 100005:
                    case 100004:
                    case 100003:

                        Intent intent3 = new Intent(context, AzaanReminderServices.class);
                        intent3.putExtra("Message", "20 minutes remaining for " + message + " Adhan at Masjid.");
                        PendingIntent pendingIntent3 = PendingIntent.getService(context, id * 100 + 20, intent3, 0);
                        AlarmManager alarmManager3 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager3.set(AlarmManager.RTC_WAKEUP, timenow - 20 * DateUtils.MINUTE_IN_MILLIS, pendingIntent3);

                        System.out.println(message + "Setted" + (id * 100) + "20");

                        break;
                    case 100002:
                        // no reminder on Fridays: the day is the one the reminder falls on
                        c.setTimeInMillis(timenow);
                        // c now holds timenow after any one-day shift. So a Thursday call for a
                        // time already within 21 minutes checks Friday and sets nothing.
                        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                            Intent intent4 = new Intent(context, AzaanReminderServices.class);
                            intent4.putExtra("Message", "20 minutes remaining for " + message + " Adhan at Masjid.");
                            PendingIntent pendingIntent4 = PendingIntent.getService(context, id * 100 + 20, intent4, 0);
                            AlarmManager alarmManager4 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager4.set(AlarmManager.RTC_WAKEUP, timenow - 20 * DateUtils.MINUTE_IN_MILLIS, pendingIntent4);
                        }
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e("Time is","Time is null");
        }
    }

    /**
     * Cancels by building an intent for the same service class with the same request code. The
     * "Message" extra is not needed because PendingIntent matching ignores extras.
     */
    public static void deleteAlarm(Context context, int id) {
        switch (id) {
            case 100000:
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:

                Intent intent7 = new Intent(context, AzaanReminderServices.class);
                PendingIntent pendingIntent7 = PendingIntent.getService(context, id * 100 + 20, intent7, 0);
                AlarmManager alarmManager7 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager7.cancel(pendingIntent7);
                System.out.println("deleted" + (id * 100) + "20");

                break;
            default:
                break;

        }
    }
}
