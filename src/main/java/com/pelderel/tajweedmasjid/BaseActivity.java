/*
 * Gives every screen a right-hand side menu. initSideBar binds the menu panel, the sliding content
 * and each menu row, and toggleMenu animates between the two states that isMenuOpen tracks. Rows
 * start their screens through openFromMenu. HomeActivity stays open and only closes its menu,
 * while any other screen finishes itself, so HomeActivity is normally the screen underneath.
 */
package com.pelderel.tajweedmasjid;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.pelderel.tajweedmasjid.utill.SPMasjid;

/**
 * Base of every screen. Its side menu slides in from the right when the top bar's Menu button is
 * tapped, and its rows open the screens that no bottom tab reaches.
 */
public class BaseActivity extends FragmentActivity {

    private LinearLayout llSideMenu, llSliding;
    /**
     * Chooses which animation the next toggle plays. It starts false, so the first tap on Menu
     * opens the panel.
     */
    private boolean isMenuOpen = false;

    /**
     * Call after setContentView: the layout holds the side menu (ll_side_menu) and the sliding
     * content (ll_sliding) inside one FrameLayout.
     */
    protected void initSideBar() {
        llSideMenu = (LinearLayout) findViewById(R.id.ll_side_menu);
        llSliding = (LinearLayout) findViewById(R.id.ll_sliding);
        // The content keeps the screen's width while it slides, instead of being squeezed.
        llSliding.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

        findViewById(R.id.tv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        // The prayer row leads to HomeActivity. On HomeActivity it only closes the menu. Elsewhere
        // FLAG_ACTIVITY_CLEAR_TOP brings back the HomeActivity already in the task and closes the
        // screens above it, and this screen also finishes.
        findViewById(R.id.tv_menu_prayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseActivity.this instanceof HomeActivity) {
                    toggleMenu();
                } else {
                    startActivity(new Intent(BaseActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        });
        // Each call binds one row id to one screen. A new menu entry needs one more call here and
        // its row in the layout.
        openFromMenu(R.id.tv_menu_announcement, AnnouncementActivity.class);
        openFromMenu(R.id.tv_menu_masjid_update, MasjidUpdateActivity.class);
        openFromMenu(R.id.tv_menu_ask_imam, AskImamLatestQAActivity.class);
        openFromMenu(R.id.tv_menu_tasbih, TasbiListActivity.class);
        openFromMenu(R.id.tv_menu_ramadan, RamdanScheduleActivity.class);
        openFromMenu(R.id.tv_menu_local_business, AdvertisementActivity.class);
        openFromMenu(R.id.tv_menu_contact_us, ContactUsListActivity.class);
        openFromMenu(R.id.tv_menu_masjid_locations, MasjidList.class);
    }

    /**
     * The row starts its screen the way the bottom tabs do: every screen but HomeActivity then
     * finishes, and HomeActivity closes its menu.
     */
    private void openFromMenu(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, screen);
                // The masjid locations come from the masjids array HomeActivity stored.
                if (screen == MasjidList.class)
                    intent.putExtra("masjidJsonArray", SPMasjid.getValue(BaseActivity.this, "masjids"));
                startActivity(intent);
                if (BaseActivity.this instanceof HomeActivity)
                    toggleMenu();
                else
                    finish();
            }
        });
    }

    private void toggleMenu() {
        // The panel's layout width, in pixels, is the slide distance. The X offsets run from 0 to
        // -panelWidth when opening and from -panelWidth back to 0 when closing. With a 300-pixel
        // panel that is 0 to -300, then -300 to 0.
        int panelWidth = llSideMenu.getLayoutParams().width;
        if (isMenuOpen) {
            new CollapseAnimation(llSideMenu, llSliding, panelWidth, Animation.ABSOLUTE, -panelWidth, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        } else {
            // The panel is made visible before the opening animation is built. Only the closing
            // animation is handed the panel itself.
            llSideMenu.setVisibility(View.VISIBLE);
            new ExpandAnimation(llSliding, panelWidth, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -panelWidth,
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        }
        // The flag flips as soon as the animation object is made, so the next tap always takes the
        // other branch.
        isMenuOpen = !isMenuOpen;
    }
}
