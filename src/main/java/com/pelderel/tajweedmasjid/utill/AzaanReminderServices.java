/*
 * Runs when a reminder alarm fires. It reads the text stored under "Message" in the start intent
 * and posts it as a notification that opens SplashActivity when tapped. It then calls
 * ResetAlarms.reset. The alarms that start it are scheduled by NamazReminder, which fills the same
 * "Message" extra.
 */
package com.pelderel.tajweedmasjid.utill;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.ResetAlarms;
import com.pelderel.tajweedmasjid.SplashActivity;

import java.util.Random;

public class AzaanReminderServices extends Service {

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Uses the older onStart callback. A null intent makes getExtras throw, and that exception,
     * like any other here, is only printed, so no notification is posted.
     */
    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        try {
            Bundle b = intent.getExtras();

            if (b != null) {
                String mgs = b.getString("Message");
                System.out.println("Data====" + mgs);
                System.out.println("aftet Time Compairation Data=" + mgs);
                NotificationManager notifManager = (NotificationManager) getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
                String text = getApplicationContext().getString(R.string.app_name);
                Intent in = new Intent(getApplicationContext(), SplashActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                // Request code 0 with no flags gives every reminder the same PendingIntent for
                // this SplashActivity intent.
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, in, 0);

                Notification n = NotificationUtil.createNotification(getApplicationContext(), pi,
                        text, mgs, R.drawable.ic_launcher);

                // FLAG_AUTO_CANCEL removes the notification once it is tapped. Vibration is added
                // in every case.
                n.flags |= Notification.FLAG_AUTO_CANCEL;
                n.defaults |= Notification.DEFAULT_VIBRATE;
                // When the stored "sound_noti" flag is true, the notification gets the default
                // lights. Otherwise it gets the default sound.
                if(SPMasjid.getBooleanValue(this,"sound_noti")){
                    n.defaults |= Notification.DEFAULT_LIGHTS;
                }else{
                    n.defaults |= Notification.DEFAULT_SOUND;
                }
                // A random id makes each reminder a new notification instead of replacing the
                // previous one.
                Random random = new Random();
                int m = random.nextInt();
                notifManager.notify(m, n);
                System.out.println("AzaanReminderServices is called ");
                // Reached only after the notification is posted, so if anything earlier throws,
                // reset is skipped.
                ResetAlarms.reset(AzaanReminderServices.this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
