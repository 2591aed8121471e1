/*
 * Drives the app from the splash screen to the home screen under Robolectric with native graphics,
 * then prints the visible texts and saves a PNG of the window. It relies on AppTestBase for the
 * stub server, for starting activities from recorded intents and for polling the main looper. The
 * print helper walks the view tree and shows only what is on screen, page by page.
 */
package com.pelderel.tajweedmasjid;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, against the stub masjid server: SplashActivity, then
 * HomeActivity once the 4 s splash delay has passed. Prints the texts the screen shows and saves
 * it as target/home.png. Run with: mvn -q test -Dtest=AppStart (not part of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Advances the paused main looper's clock past the splash's 4 s delay, so its posted start
        // of HomeActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // next starts the activity the splash asked for and fails if it is not HomeActivity.
        HomeActivity home = next(splash, HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The adapter and the first page's adhan view show that the sync has finished and a page
        // has been inflated.
        waitUntil(() -> pager.getAdapter() != null && home.findViewById(R.id.tv_fajr_adan) != null);
        // A total length above zero means that at least one prayer countdown has shown text.
        waitUntil(() -> text(home, R.id.tv_remain_time_fajr).length() + text(home, R.id.tv_remain_time_dhuhr).length()
                + text(home, R.id.tv_remain_time_asr).length() + text(home, R.id.tv_remain_time_maghrib).length()
                + text(home, R.id.tv_remain_time_isha).length() > 0);

        // The decor view covers the whole window, title bar and tabs included.
        View screen = home.getWindow().getDecorView();
        System.out.println("HomeActivity shows:");
        print(screen);
        // Under NATIVE graphics mode draw() paints real pixels into this ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist when the
        // test runs.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /** Prints the shown texts of the current page, the top bar, the Jumuah bar and the tabs. */
    private static void print(View view) {
        // Hidden views and their subtrees print nothing.
        if (view.getVisibility() != View.VISIBLE || !view.isShown())
            return;
        // A ViewPager keeps neighbouring pages as children too; only the page whose left edge
        // equals the scroll offset is on screen, e.g. scrollX 400 on a 400-wide pager selects the
        // page at left 400.
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                    print(pager.getChildAt(i));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // TextViews sitting directly in a non-FrameLayout group are gathered into one row;
                // every other child, including TextViews in a FrameLayout, is printed by recursion
                // instead.
                if (child instanceof TextView && child.isShown() && !(group instanceof android.widget.FrameLayout))
                    row.append(((TextView) child).getText()).append("   ");
                else
                    print(child);
            }
            // Groups without directly held texts print no empty line.
            if (row.toString().trim().length() > 0)
                System.out.println("  " + row.toString().trim());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
    }
}
