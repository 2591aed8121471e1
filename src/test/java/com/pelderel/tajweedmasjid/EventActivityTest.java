/*
 * Checks that the events list shows the first page of served events and appends the next page when
 * scrolled to its end, and that without a network it shows a toast and never sets an adapter. Rows
 * are read through their TextViews once the list has been laid out.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelderel.tajweedmasjid.pojo.EventPojo;

public class EventActivityTest extends AppTestBase {

    /**
     * Reads one TextView of a list row as plain text.
     */
    static String row(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsServedEventsAndLoadsTheNextPageOnScroll() {
        EventActivity events = start(EventActivity.class); // the Events tab starts it with no extras
        ListView list = events.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null);
        // The first page holds 12 events.
        assertEquals(12, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.getChildAt(1);
        assertEquals("Winter Youth Camp", row(second, R.id.tv_title));
        assertEquals("From Dec-20-2026", row(second, R.id.tv_from_date));
        // The to-date carries a leading space, since it follows the from-date on the same line.
        assertEquals(" To Dec-23-2026", row(second, R.id.tv_to_date));

        // Selecting the last loaded row triggers the next page, which brings the count to 15.
        list.setSelection(11);
        waitUntil(() -> list.getAdapter().getCount() == 15);
        // Earlier items keep their positions and the new page is appended from position 12 on.
        assertEquals("Winter Youth Camp", ((EventPojo) list.getAdapter().getItem(1)).getEventName());
        assertEquals("Spring Clean-up", ((EventPojo) list.getAdapter().getItem(12)).getEventName());
        list.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView keeps only visible rows as children, so the child index is the position minus
        // the first visible one, e.g. 14 − 10 = 4.
        View last = list.getChildAt(14 - list.getFirstVisiblePosition());
        assertEquals("Annual General Meeting", row(last, R.id.tv_title));
        assertEquals(" To May-01-2027", row(last, R.id.tv_to_date));
    }

    @Test
    public void offlineShowsTheNetworkToastAndLoadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen is expected to toast and skip loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        EventActivity events = start(EventActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) events.findViewById(R.id.listView)).getAdapter());
    }
}
