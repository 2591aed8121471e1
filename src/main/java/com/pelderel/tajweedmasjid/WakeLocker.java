/*
 * Wakes the screen and keeps it on through one static wake lock shared by all callers; acquire
 * releases any earlier lock first, so at most one is held, and release drops and clears it.
 */
package com.pelderel.tajweedmasjid;

import android.content.Context;
import android.os.PowerManager;

/******************************************************************************************

* This Class is used for Turn ON device screen

*******************************************************************************************/
public abstract class WakeLocker {
 
    private static PowerManager.WakeLock wakeLock;
 
    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();
 
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on when acquired,
        // and ON_AFTER_RELEASE keeps it lit briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "WakeLock");
			wakeLock.acquire();
    }
 
    public static void release() {
        if (wakeLock != null) wakeLock.release(); wakeLock = null;
    }
}
