package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void splashOpensHomeWithTodaysServedTimesAndCountdown() {
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        HomeActivity home = next(splash, HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && home.findViewById(R.id.tv_fajr_adan) != null);
        String today = new SimpleDateFormat("MMM-dd-yyyy").format(new Date());
        assertTrue(text(home, R.id.tv_todayDate), text(home, R.id.tv_todayDate).endsWith(today));
        System.out.println("FAJR " + text(home, R.id.tv_fajr_adan) + " / " + text(home, R.id.tv_fajr) + " jumuah " + text(home, R.id.tv_jumuah_time) + " label " + text(home, R.id.tv_masjid_label) + " hijri " + text(home, R.id.tv_hijiri_date));
        waitUntil(() -> {
            for (int id : new int[]{R.id.tv_remain_time_fajr, R.id.tv_remain_time_sunrise, R.id.tv_remain_time_dhuhr, R.id.tv_remain_time_asr, R.id.tv_remain_time_maghrib, R.id.tv_remain_time_isha})
                if (text(home, id).matches("\\d\\d:\\d\\d:\\d\\d")) return true;
            return false;
        });
    }
}
