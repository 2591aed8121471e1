package com.pelderel.tajweedmasjid;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelderel.tajweedmasjid.utill.NotificationUtil;

import java.util.Random;

public class GCMIntentService extends BroadcastReceiver {

	/**
	 * The system hands each push message here (the manifest registers the push RECEIVE action).
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		generateNotification(context, intent);
	}
	
	/**
	 * The intent must carry extras. The "alert" string becomes the notification text and is passed
	 * on to SplashActivity.
	 */
	private static void generateNotification(Context ctx, Intent intent) {
		
		
		String message = intent.getExtras().getString("alert");
		long when = System.currentTimeMillis();
		
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(ctx, SplashActivity.class);
		// set intent so it does not start a new activity
		notificationIntent.putExtra("notification_data", message);
		// With both flags, an existing SplashActivity is reused and any activities above it are
		// cleared, so no second copy is started.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Each notification gets its own request code, so tapping it delivers its own message.
		int id = new Random().nextInt();
		PendingIntent intentback = PendingIntent.getActivity(ctx, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		
		Notification notification = NotificationUtil.createNotification( 
														ctx, 
														intentback, 
														ctx.getResources().getString( R.string.app_name ), 
														message, 
														R.drawable.ic_launcher );
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;  // requires VIBRATE permission
		
		// A random id gives each notification its own slot, so a new one does not replace the last
		// unless the ids collide.
		notificationManager.notify( id, notification );
		
	}
}
