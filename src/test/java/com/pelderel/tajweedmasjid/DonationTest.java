/*
 * Tests the donation screens against the stub server and the payment stub: a reason grid that
 * hands its choice to the donation form, a grid themed from stored button settings that stays
 * empty offline, pay-now input checks, and a paid donation stored on the server. Before-and-after
 * counts of the server's stored donations show whether a post took place. The paid flag of the
 * payment stub is reset after each test.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pelderel.tajweedmasjid.pojo.ReasonPojo;
import com.pelderel.tajweedmasjid.utill.SPMasjid;

import payment.PaymentProvider;

public class DonationTest extends AppTestBase {

    /**
     * Without this reset a paid state set by one test would carry into the next.
     */
    @After
    public void unpaid() {
        PaymentProvider.setPaidForTest(false);
    }

    /**
     * The reasons spinner gets its adapter only after the server answers.
     */
    static Spinner loadedReasons(Activity donate) {
        Spinner reasons = donate.findViewById(R.id.spn_reason);
        waitUntil(() -> reasons.getAdapter() != null);
        return reasons;
    }

    /**
     * Fills both fields and taps pay now; click idles the main looper so the dialog is already
     * shown on return.
     */
    static void payNow(Activity donate, String amount, String email) {
        ((EditText) donate.findViewById(R.id.et_donation_amount)).setText(amount);
        ((EditText) donate.findViewById(R.id.et_email)).setText(email);
        click(donate, R.id.btn_pay_now);
    }

    @Test
    public void reasonGridOpensTheDonationWithTheTappedReasonChosen() {
        // With donation_type set to 1 the donate tab is expected to open the reason grid rather
        // than the form.
        SPMasjid.setIntValue(RuntimeEnvironment.getApplication(), "donation_type", 1);
        EventActivity events = start(EventActivity.class);
        click(events, R.id.ll_donate);
        DonateReasonGrid grid = next(events, DonateReasonGrid.class);
        GridView reasons = grid.findViewById(R.id.gridview_reason);
        waitUntil(() -> reasons.getAdapter() != null);
        // The stub serves five donation reasons.
        assertEquals(5, reasons.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zakat", ((TextView) reasons.getChildAt(1).findViewById(R.id.tv_reason)).getText().toString());

        // Tapping the second cell finishes the grid and starts the form with that reason's id,
        // here "2".
        reasons.getChildAt(1).findViewById(R.id.rl_parent).performClick();
        assertTrue(grid.isFinishing());
        assertEquals("2", shadowOf(grid).peekNextStartedActivity().getStringExtra("reason_id"));
        // The form is expected to preselect in its spinner the reason whose id arrived in the
        // extra.
        ReasonPojo chosen = (ReasonPojo) loadedReasons(next(grid, NewDonationActivity.class)).getSelectedItem();
        assertEquals(2, chosen.getId());
        assertEquals("Zakat", chosen.getTitle());
    }

    @Test
    public void reasonGridOpensUnderTheDonateButtonThemeAndWarnsOffline() {
        Context app = RuntimeEnvironment.getApplication();
        SPMasjid.setValue(app, "donate_btn_BackColor", "#C8E6C9");
        SPMasjid.setValue(app, "donate_btn_alpha", "0.5");
        SPMasjid.setValue(app, "donate_btn_ForeColor", "#1B5E20");
        // No active network, so the grid must skip loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DonateReasonGrid grid = start(DonateReasonGrid.class);
        Button payNow = grid.findViewById(R.id.btn_pay_now);
        // The alpha is parsed from the stored "0.5" and applied to the pay-now button.
        assertEquals(0.5f, payNow.getAlpha(), 0f);
        assertEquals(Color.parseColor("#1B5E20"), payNow.getCurrentTextColor());
        assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
        // No adapter means no request for reasons was made offline.
        assertNull(((GridView) grid.findViewById(R.id.gridview_reason)).getAdapter());
    }

    @Test
    public void payNowRefusesBadInputAndPostsNothingWhenUnpaid() {
        DonateActivity donate = start(DonateActivity.class);
        loadedReasons(donate);
        // Counting before and after shows whether any donation reached the server.
        int before = server.stored("donation").size();
        // A space-only amount counts as empty and is refused first.
        payNow(donate, " ", "a@b.org");
        assertEquals("Please enter amount.", dialogMessage());
        payNow(donate, "25", "");
        assertEquals("Please enter E-mail.", dialogMessage());
        // "ali@example" has no dot in its domain, so EmailValidator refuses it.
        payNow(donate, "25", "ali@example");
        assertEquals("please enter valid E-mail.", dialogMessage());
        payNow(donate, "25", "ali@example.org");
        // With the stub unpaid the screen shows this message and posts nothing.
        assertEquals("Your payment was not completed.", dialogMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.stored("donation").size());
    }

    @Test
    public void paidDonationIsStoredWithItsReasonAndTheServersMessageShown() {
        PaymentProvider.setPaidForTest(true);
        // The reason arrives as a string extra, and "3" is then stored with the donation.
        DonateActivity donate = start(NewDonationActivity.class, new Intent().putExtra("reason_id", "3"));
        loadedReasons(donate);
        int before = server.stored("donation").size();
        payNow(donate, "25", "ali@example.org");
        // Both the stored donation and the dialog come after network round trips, so the test
        // polls for both together.
        waitUntil(() -> server.stored("donation").size() > before && String.valueOf(dialogMessage()).startsWith("Thank you"));
        Map<String, String> stored = server.stored("donation").get(before);
        assertEquals("25", stored.get("amount"));
        assertEquals("ali@example.org", stored.get("email"));
        assertEquals("3", stored.get("reason_id"));
        assertTrue(stored.get("payment_id"), stored.get("payment_id").startsWith("PAY-"));
        // The text comes from the server, which writes the amount with two decimals ("25" → "25.00
        // USD") and names reason 3.
        assertEquals("Thank you, your donation of 25.00 USD for Building fund was received.", dialogMessage());
    }
}
