/*
 * Reads today's prayer times from SalatDataBase and, unless the prayer_noti preference is true,
 * registers six reminders through NamazReminder, one per time, each under its own fixed id from
 * 100000 to 100005.
 */
package com.pelderel.tajweedmasjid;

import android.content.Context;
import android.database.Cursor;

import com.pelderel.tajweedmasjid.utill.NamazReminder;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ResetAlarms{
	static SalatDataBase salatDataBase;
	private static String todayDate, FajrTime, SunriseTime, DhuhrTime, AsrTime, MaghribTime, IshaTime;
	
	/**
	 * Sets today's Namaz time alarms.
	 */
	
	public static void reset(Context context){
		salatDataBase = new SalatDataBase(context);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = df.format(c.getTime());
		Cursor getCursor = salatDataBase.getSalatTimeDay(todayDate);
		// Only the first row for today is read. With no row, the static fields keep what an
		// earlier call stored, or null on the first call, and those values are passed on.
		if(getCursor.moveToNext()){
			FajrTime = getCursor.getString(11);
			SunriseTime = getCursor.getString(6);
			DhuhrTime = getCursor.getString(12);
			AsrTime = getCursor.getString(13);
			MaghribTime = getCursor.getString(14);
			IshaTime = getCursor.getString(15);
		}
		getCursor.close();
		
		if(!SPMasjid.getBooleanValue(context, "prayer_noti")){
			System.out.println("FROM RESETALARAMS");
			NamazReminder.setAlarm(context, "Fajr", FajrTime, 100000);
			NamazReminder.setAlarm(context, "Sunrise", SunriseTime, 100001);
			NamazReminder.setAlarm(context, "Dhuhr", DhuhrTime, 100002);
			NamazReminder.setAlarm(context, "Asr", AsrTime, 100003);
			NamazReminder.setAlarm(context, "Maghrib", MaghribTime, 100004);
			NamazReminder.setAlarm(context, "Isha", IshaTime, 100005);
		}
		
	}
}
