/*
 * Covers two list-to-detail flows. An announcement row opens its detail for a result, and the
 * detail's prayer tab finishes both screens. A tasbih row opens the counter, whose count is stored
 * in the database and shown back in the list. The list activity is driven by its own controller so
 * it can be paused and resumed around the counter.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class DetailAndTasbihTest extends AppTestBase {

    /**
     * Waits for the adapter, then idles once more so the ListView lays out its rows; getChildAt
     * returns nothing before layout.
     */
    static ListView loadedList(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void announcementRowOpensItsDetailWhosePrayerTabClosesTheList() {
        AnnouncementActivity announcements = start(AnnouncementActivity.class);
        ListView list = loadedList(announcements, R.id.listView);
        // Position 1 taps the second row; the id argument is not what the screen reads here.
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The detail is opened for a result with request code 0, which is why its result can be
        // fed back below.
        ShadowActivity.IntentForResult request = shadowOf(announcements).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        assertEquals(AnnouncementDetailActivity.class.getName(), request.intent.getComponent().getClassName());

        AnnouncementDetailActivity detail = start(AnnouncementDetailActivity.class, request.intent);
        assertEquals("Parking during Jumuah", text(detail, R.id.tv_service_title));
        WebView body = detail.findViewById(R.id.webview_masjid_update_detail);
        // The served apostrophe reaches the WebView escaped as &#39;.
        assertEquals("<p>Please use the overflow lot on Orchard Valley Road and keep neighbours&#39; driveways clear.</p>",
                shadowOf(body).getLastLoadDataWithBaseURL().data);

        // The prayer tab finishes the detail with RESULT_OK.
        click(detail, R.id.ll_prayer);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Returning the result to the list makes it finish as well, so both screens close.
        shadowOf(announcements).receiveResult(request.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(announcements.isFinishing());
    }

    @Test
    public void tasbihCountShowsInTheListAndSurvivesARestart() {
        // Keeping the controller lets the test pause and resume the list as if the counter had
        // covered it.
        ActivityController<TasbiListActivity> controller = Robolectric.buildActivity(TasbiListActivity.class).setup();
        TasbiListActivity tasbihat = controller.get();
        ListView list = loadedList(tasbihat, R.id.lv_tasbi_list);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // peek leaves the intent queued for next(), and the copy is kept to reopen the counter at
        // the end.
        Intent open = shadowOf(tasbihat).peekNextStartedActivity();
        controller.pause();
        TasbiActivity counter = next(tasbihat, TasbiActivity.class);
        assertEquals("Alhamdulillah", text(counter, R.id.tv_title_eng));
        // A fresh database per test, so the count starts at 0.
        assertEquals("0", text(counter, R.id.tv_tasbi_count));
        for (int i = 0; i < 3; i++)
            click(counter, R.id.btn_count);
        assertEquals("3", text(counter, R.id.tv_tasbi_count));
        counter.finish();

        // Resuming reloads the counts from the database into the rows as "Total : n".
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Total : 3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_tasbi_count)).getText().toString());
        assertEquals("Total : 0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tasbi_count)).getText().toString());

        // A new counter started with the same intent reads 3 back from the database.
        assertEquals("3", text(start(TasbiActivity.class, open), R.id.tv_tasbi_count));
    }
}
