package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.pelderel.tajweedmasjid.utill.SPMasjid;

import java.time.Duration;

import org.junit.Test;

public class SideMenuTest extends AppTestBase {

    @Test
    public void eachMenuRowOfHomeOpensItsScreen() {
        HomeActivity home = HomeActivityTest.syncedHome();
        int[] rows = {R.id.tv_menu_announcement, R.id.tv_menu_masjid_update, R.id.tv_menu_ask_imam, R.id.tv_menu_tasbih,
                R.id.tv_menu_ramadan, R.id.tv_menu_local_business, R.id.tv_menu_contact_us, R.id.tv_menu_masjid_locations};
        Class<?>[] screens = {AnnouncementActivity.class, MasjidUpdateActivity.class, AskImamLatestQAActivity.class, TasbiListActivity.class,
                RamdanScheduleActivity.class, AdvertisementActivity.class, ContactUsListActivity.class, MasjidList.class};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            click(home, R.id.tv_menu);
            click(home, rows[i]);
            intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        String masjids = intent.getStringExtra("masjidJsonArray");
        assertEquals(SPMasjid.getValue(home, "masjids"), masjids);
        assertTrue(masjids, masjids.contains("Orchard Valley Road"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void menuButtonSlidesTheMenuInAndOut() {
        HomeActivity home = start(HomeActivity.class);
        View menu = home.findViewById(R.id.ll_side_menu);
        View content = home.findViewById(R.id.ll_sliding);
        assertEquals(View.GONE, menu.getVisibility());

        click(home, R.id.tv_menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(menu.getLayoutParams().width, ((FrameLayout.LayoutParams) content.getLayoutParams()).rightMargin);

        click(home, R.id.tv_menu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).rightMargin);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void aSecondScreensTabsAndMenuLeadOn() {
        ServiceActivity services = start(ServiceActivity.class);
        click(services, R.id.ll_events);
        assertEquals(EventActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        assertTrue(services.isFinishing());

        services = start(ServiceActivity.class);
        click(services, R.id.tv_menu);
        click(services, R.id.tv_menu_announcement);
        AnnouncementActivity announcements = next(services, AnnouncementActivity.class);
        assertTrue(services.isFinishing());

        click(announcements, R.id.tv_menu);
        click(announcements, R.id.tv_menu_prayer);
        Intent home = shadowOf(announcements).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(announcements.isFinishing());
    }
}
