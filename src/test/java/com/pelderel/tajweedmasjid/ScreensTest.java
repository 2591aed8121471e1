/*
 * Walks the app's screens end to end under Robolectric against the test server, reading the
 * requests it stored and rewriting the data it serves. The static helpers poll until a list view's
 * adapter reaches an expected count. They then idle the main looper so rows are laid out before
 * they are clicked or read. Each test starts a screen, waits for its background load and acts on
 * views as a user would. It then checks the next started activity, dialogs, toasts, loaded WebView
 * HTML, stored preferences or the records the server received.
 */
package com.pelderel.tajweedmasjid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.pojo.QuesAnsPojo;
import com.pelderel.tajweedmasjid.pojo.ServicePojo;
import com.pelderel.tajweedmasjid.utill.SPMasjid;

import java.io.File;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

    /**
     * This matches the date text the screens show, with English month abbreviations whatever the
     * device locale.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM-dd-yyyy", Locale.US);
    /**
     * This is the 12-hour clock form that the Jumuah rows use, for example 1:05 PM.
     */
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity a, int id, int count) {
        // The helper polls instead of idling once, because the adapter is set only after the
        // background load ends. A null view or adapter just means the list is not ready yet.
        waitUntil(() -> {
            ListView lv = a.findViewById(id);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == count;
        });
        // Idling lays out the rows, so that getChildAt returns them.
        idle();
        return a.findViewById(id);
    }

    static void clickRow(ListView lv, int i) {
        // The child index equals the adapter position only while the list is scrolled to its top.
        lv.performItemClick(lv.getChildAt(i), i, 0);
        idle();
    }

    static String rowText(ListView lv, int i, int id) {
        return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        // Idling lets text-change listeners, such as the search filter, apply the new text before
        // the caller reads the list.
        idle();
    }

    static int colour(View v) {
        // The cast throws ClassCastException when the background is not a plain colour, which is
        // why the Ramadan test checks the type first.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void splashStoresServedThemeRegistersDeviceAndOpensHomeAfterFourSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // The test waits for the served theme to reach preferences before it reads the other theme
        // values.
        waitUntil(() -> SPMasjid.getValue(app(), "inner_header_navigation_BackColor").equals("#2E7D32"));
        assertEquals("0.9", SPMasjid.getValue(app(), "home_banner_navigation_BackAlpha"));
        String device = SPMasjid.getValue(app(), "device_id");
        // The locally stored device id must reach the server in a user_setting record.
        waitUntil(() -> server.stored("user_setting").stream().anyMatch(m -> device.equals(m.get("device_id"))));

        // Home has not started after three seconds and has started after two more, so the hand-off
        // falls between three and five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        start(SplashActivity.class); // a later launch keeps the id the server knows
        assertEquals(device, SPMasjid.getValue(app(), "device_id"));
    }

    @Test
    public void splashEmptiesStoredThemeWhenServerSaysDefaultTheme() throws Exception {
        SPMasjid.setValue(app(), "inner_header_navigation_BackColor", "#123456");
        SPMasjid.setValue(app(), "application_btn_alpha", "0.5");
        // Rewriting the served JSON makes the flag ask for the default theme, and the splash then
        // empties the stored theme values.
        serveDataWith("\"is_set_default_theme\": 0", "\"is_set_default_theme\": 1");
        start(SplashActivity.class);
        waitUntil(() -> SPMasjid.getValue(app(), "inner_header_navigation_BackColor").isEmpty());
        assertEquals("", SPMasjid.getValue(app(), "application_btn_alpha"));
    }

    @Test
    public void jumuahBarOpensFridayWithThatFridaysJumuahs() {
        HomeActivity home = HomeActivityTest.syncedHome();
        // The Jumuah bar covers this Friday, or today when today is a Friday.
        LocalDate friday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        // The time text stays empty until the home screen has loaded its Jumuah times.
        waitUntil(() -> !text(home, R.id.tv_jumuah_time).isEmpty());
        click(home, R.id.ll_jumuah);
        FridayActivity fri = next(home, FridayActivity.class);
        assertEquals("Jumuah on Fri, " + friday.format(DAY), text(fri, R.id.tv_jumuah_text));

        ZoneId ny = ZoneId.of("America/New_York");
        // The served times shift one hour later when that Friday's noon falls in New York daylight
        // saving time. For example, 12:45 PM is then expected as 1:45 PM.
        int dst = ny.getRules().isDaylightSavings(friday.atTime(12, 0).atZone(ny).toInstant()) ? 1 : 0;
        ListView lv = list(fri, R.id.listview_friday, 2);
        // Each row holds its Jumuah label, then the khutbah time, then the salat time.
        String[][] rows = {{"1st Jumuah", "12:45 PM", "1:05 PM"}, {"2nd Jumuah", "1:45 PM", "2:05 PM"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(rows[i][0], rowText(lv, i, R.id.jumah_numaber));
            assertEquals(LocalTime.parse(rows[i][1], CLOCK).plusHours(dst).format(CLOCK), rowText(lv, i, R.id.tv_khubah_friday));
            assertEquals(LocalTime.parse(rows[i][2], CLOCK).plusHours(dst).format(CLOCK), rowText(lv, i, R.id.tv_salat_friday));
        }
    }

    @Test
    public void ramadanScheduleListsEveryDayMarksPastDaysAndHighlightsToday() throws Exception {
        LocalDate today = LocalDate.now(), start = today.minusDays(3);
        // Ramadan is made to begin three days ago, so the schedule holds past days, today at index
        // 3, and future days.
        serveDataWith("\"start\": \"2027-02-08\"", "\"start\": \"" + start + "\"");
        HomeActivity home = HomeActivityTest.syncedHome();
        click(home, R.id.tv_menu_ramadan);
        RamdanScheduleActivity ramadan = next(home, RamdanScheduleActivity.class);

        android.widget.LinearLayout rows = ramadan.findViewById(R.id.ll_parent);
        assertEquals(30, rows.getChildCount());
        for (int i = 0; i < 30; i++) {
            View row = rows.getChildAt(i);
            LocalDate day = start.plusDays(i);
            assertEquals(day.format(DAY), ((TextView) row.findViewById(R.id.tv_ramdan_date)).getText().toString());
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.tv_ramdan_day)).getText().toString());
            int arrow = row.findViewById(R.id.iv_right_arrow).getVisibility();
            // Past days show the arrow and future days hide it, while today's arrow is left
            // unchecked.
            if (day.isBefore(today))
                assertEquals(day.toString(), View.VISIBLE, arrow);
            if (day.isAfter(today))
                assertEquals(day.toString(), View.GONE, arrow);
            // The instanceof check comes first, because a row without a colour background would
            // make colour() throw.
            boolean highlighted = row.getBackground() instanceof ColorDrawable && colour(row) == 0xFFFBC465;
            // Only today's row carries the highlight colour.
            assertEquals(day.toString(), day.equals(today), highlighted);
        }
    }

    @Test
    public void pagedListsKeepEarlierPagesAndTryAgainAfterAnOfflineOrRefusedScroll() throws Exception {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Class<?>[] screens = {AnnouncementActivity.class, ServiceActivity.class, MasjidUpdateActivity.class};
        // These are each screen's totals once all pages have loaded, and the first page holds 12
        // rows.
        int[] served = {16, 15, 15};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = start(screens[i].asSubclass(Activity.class));
            ListView lv = list(screen, R.id.listView, 12);
            Object first = lv.getAdapter().getItem(0);
            // With no active network, scrolling to the last row must produce the offline toast
            // instead of a request.
            shadowOf(cm).setActiveNetworkInfo(null);
            lv.setSelection(11);
            idle();
            assertEquals("Please check your network connection.", ShadowToast.getTextOfLatestToast());
            shadowOf(cm).setActiveNetworkInfo(online);
            // Changing the masjid id in the served data makes the server refuse the next page.
            serveDataWith("\"masjid_id\": \"48\"", "\"masjid_id\": \"0\""); // the page is refused
            int shown = ShadowDialog.getShownDialogs().size();
            lv.setSelection(10);
            // The test waits until a new dialog has appeared and been dismissed, so the refused
            // request has fully ended.
            waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
            serveDataWith("\"masjid_id\": \"48\"", "\"masjid_id\": \"48\"");
            lv.setSelection(11);
            // After a page is accepted, the list grows to the screen's full total.
            list(screen, R.id.listView, served[i]);
            // The first item is the same object, so the earlier page was kept and added to rather
            // than reloaded.
            assertSame(first, lv.getAdapter().getItem(0));
        }
    }

    @Test
    public void serviceRowOpensItsDetailWhoseRegisterButtonOpensContactUs() {
        ServiceActivity services = start(ServiceActivity.class);
        ListView lv = list(services, R.id.listView, 12);
        assertEquals("Weekend Quran school", rowText(lv, 2, R.id.tv_title));
        String logo = ((ServicePojo) lv.getAdapter().getItem(2)).getLogoImage();
        // The logo file is named after the last path segment of its URL, under external storage.
        File stored = new File(Environment.getExternalStorageDirectory(), "TajweedMasjid/Image/ " + logo.substring(logo.lastIndexOf('/') + 1));
        waitUntil(stored::exists);
        // This counts the process's open file descriptors through the Linux /proc file system
        // before the rows are bound.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            lv.getAdapter().getView(2, null, lv); // each bind decodes the stored logo
        // Twenty binds may leave fewer than ten new descriptors open, so each decode of the stored
        // logo must close what it opens.
        assertTrue("files left open", new File("/proc/self/fd").list().length < open + 10);
        clickRow(lv, 2);
        ServiceDetailActivity detail = next(services, ServiceDetailActivity.class);
        assertEquals("Weekend Quran school", text(detail, R.id.tv_service_title));
        // The detail screen loads the service's description HTML as it was served.
        WebView web = detail.findViewById(R.id.webview_servide_detail);
        assertEquals("<p>Quran reading and Islamic studies for children aged 5 to 15, Saturday and Sunday mornings.</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        click(detail, R.id.btn_register_volunter_service);
        next(detail, ContactUsListActivity.class);
        // The register button hands over to the contact list and finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void masjidUpdateRowOpensItsDetail() {
        MasjidUpdateActivity updates = start(MasjidUpdateActivity.class);
        ListView lv = list(updates, R.id.listView, 12);
        clickRow(lv, 1);
        MasjidUpdateDetailActivity detail = next(updates, MasjidUpdateDetailActivity.class);
        assertEquals("New wudu area", text(detail, R.id.tv_service_title));
        WebView web = detail.findViewById(R.id.webview_masjid_update_detail);
        // The apostrophe stays as the HTML entity from the served text.
        assertEquals("<p>The brothers&#39; wudu area has new taps and seating.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    static List<String> questions(ListView lv) {
        List<String> out = new ArrayList<>();
        // Reading adapter items instead of views means rows off screen count too.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            out.add(((QuesAnsPojo) lv.getAdapter().getItem(i)).getQuestion());
        return out;
    }

    @Test
    public void latestQuestionsAreSearchedByQuestionIgnoringCase() {
        AskImamLatestQAActivity imam = start(AskImamLatestQAActivity.class);
        list(imam, R.id.listview_latest_qa, 12);
        // Search text in capitals still matches, so the filter ignores case.
        type(imam, R.id.et_search, "ZAKAT");
        ListView lv = list(imam, R.id.listview_latest_qa, 2);
        assertEquals(List.of("Can I pay Zakat through the masjid?", "When is Zakat al-Fitr collected?"), questions(lv));
        // Clearing the search brings back all twelve questions in their first order.
        type(imam, R.id.et_search, "");
        assertEquals("What time should I arrive for Jumuah?", questions(list(imam, R.id.listview_latest_qa, 12)).get(0));
    }

    /** Waits for the latest questions, then opens the categories tab and waits for its rows. */
    static ListView categories(AskImamLatestQAActivity imam) {
        list(imam, R.id.listview_latest_qa, 12);
        ((RadioButton) imam.findViewById(R.id.rb_categories)).performClick();
        // The server supplies four categories.
        return list(imam, R.id.listview_categories, 4);
    }

    @Test
    public void categoryRowShowsOnlyThatCategorysQuestions() {
        AskImamLatestQAActivity imam = start(AskImamLatestQAActivity.class);
        ListView cats = categories(imam);
        assertEquals("Fasting", rowText(cats, 1, R.id.tv_category_name));
        // The total column gives the number of questions in the category, and clicking the row
        // lists them.
        assertEquals("3", rowText(cats, 1, R.id.tv_category_total));
        clickRow(cats, 1);
        // The category's questions replace the latest ones in the same list view.
        ListView lv = list(imam, R.id.listview_latest_qa, 3);
        assertEquals(List.of("Is there iftar at the masjid in Ramadan?", "When does the Taravi prayer start?",
                "How will I know when Ramadan starts?"), questions(lv));
    }

    @Test
    public void questionRowOpensItsQuestionAndAnswer() {
        AskImamLatestQAActivity imam = start(AskImamLatestQAActivity.class);
        ListView lv = list(imam, R.id.listview_latest_qa, 12);
        lv.getChildAt(1).findViewById(R.id.ll_que_ans).performClick();
        QuestioAnswerDetailActivity detail = next(imam, QuestioAnswerDetailActivity.class);
        String html = shadowOf((WebView) detail.findViewById(R.id.webview_ques_answ)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Is there a separate space for sisters?"));
        assertTrue(html, html.contains("The sisters' hall is upstairs with its own side entrance"));
        // Jumuah is the first row's topic, so its absence shows the detail holds only the clicked
        // question.
        assertFalse(html, html.contains("Jumuah"));
    }

    @Test
    public void searchingBeforeTheQuestionsArriveShowsNoRows() {
        AskImamLatestQAActivity imam = start(AskImamLatestQAActivity.class);
        ListView cats = categories(imam);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        clickRow(cats, 1); // offline: the category's questions are not fetched
        type(imam, R.id.et_search, "iftar");
        // The search runs over the category's empty list and matches nothing, without falling back
        // to the latest questions.
        list(imam, R.id.listview_latest_qa, 0);
        type(imam, R.id.et_search, "");
        // Clearing the search also shows no rows.
        list(imam, R.id.listview_latest_qa, 0);
        ((RadioButton) imam.findViewById(R.id.rb_latest_qa)).performClick();
        idle();
        // Back on the latest tab while still offline, a search still finds nothing.
        type(imam, R.id.et_search, "zakat");
        list(imam, R.id.listview_latest_qa, 0);
    }

    @Test
    public void leavingAScreenWhileItLoadsClosesItsDialog() {
        AskImamLatestQAActivity imam = start(AskImamLatestQAActivity.class);
        ListView cats = categories(imam);
        // Background tasks queue on this executor and run only when runAll is called, so each
        // screen is caught mid-load.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        clickRow(cats, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ((RadioButton) imam.findViewById(R.id.rb_latest_qa)).performClick(); // the category's page is left
        idle();
        // Leaving the category page dismisses its loading dialog.
        assertFalse(loading.isShowing());

        ActivityController<ContactUsListActivity> controller = Robolectric.buildActivity(ContactUsListActivity.class).setup();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        click(controller.get(), R.id.ll_events); // a tab closes the screen before the subjects arrive
        // The test pauses, stops and destroys the screen as the system would after it finishes.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The held task is allowed to finish and deliver its result after the screen is gone.
        background.runAll();
        idle();
        // The late result is never applied to the destroyed screen's list.
        assertNull(((ListView) controller.get().findViewById(R.id.lv_contact_us_list)).getAdapter());
    }

    @Test
    public void askQuestionRefusesBadInputAndSendsAGoodQuestion() {
        AskImamLatestQAActivity imam = start(AskImamLatestQAActivity.class);
        list(imam, R.id.listview_latest_qa, 12);
        click(imam, R.id.tv_ask_question);
        AskQuestionActivity ask = next(imam, AskQuestionActivity.class);
        // This counts the records received before the test, so the new question lands at index
        // before.
        int before = server.stored("question").size();
        click(ask, R.id.btn_save);
        assertEquals("Please enter E-mail.", dialogMessage());
        // An address whose domain has no dot is refused as invalid.
        type(ask, R.id.et_ask_imam_email, "asker@example");
        type(ask, R.id.et_ask_imam_ask_question, "Is there a class for new Muslims?");
        click(ask, R.id.btn_save);
        assertEquals("please enter valid E-mail.", dialogMessage());
        type(ask, R.id.et_ask_imam_email, "asker@example.com");
        type(ask, R.id.et_ask_imam_ask_question, "");
        click(ask, R.id.btn_save);
        assertEquals("Please enter ask question.", dialogMessage());
        // None of the refused attempts reached the server.
        assertEquals(before, server.stored("question").size());

        type(ask, R.id.et_ask_imam_ask_question, "Is there a class for new Muslims?");
        click(ask, R.id.btn_save);
        // Sending the question finishes the screen once the server answers.
        waitUntil(ask::isFinishing);
        Map<String, String> q = server.stored("question").get(before);
        assertEquals("asker@example.com", q.get("email"));
        assertEquals("Is there a class for new Muslims?", q.get("question"));
    }

    static void fillContact(Activity a, String email, String name, String phone, String comment) {
        type(a, R.id.et_contact_email, email);
        type(a, R.id.et_contact_name, name);
        type(a, R.id.et_contact, phone);
        type(a, R.id.et_contact_comment, comment);
        click(a, R.id.btn_contact_submit);
    }

    @Test
    public void contactSubjectRowOpensFormThatSendsTheMessageWithThatSubject() {
        ContactUsListActivity subjects = start(ContactUsListActivity.class);
        ListView lv = list(subjects, R.id.lv_contact_us_list, 4);
        assertEquals("Facility booking", rowText(lv, 2, R.id.tv_subject_name));
        clickRow(lv, 2);
        ContactUsActivity form = next(subjects, ContactUsActivity.class);
        // The subject id travels as a long extra, and the -1 default would show that it was
        // missing.
        assertEquals(3L, form.getIntent().getLongExtra("subject_id", -1));
        int before = server.stored("contact").size();
        fillContact(form, "guest@example.com", "Amina", "5550104800", "Hall for 40 guests on a Saturday");
        // The thank-you message names the chosen subject.
        waitUntil(() -> "Thank you, we received your message about Facility booking.".equals(dialogMessage()));
        Map<String, String> sent = server.stored("contact").get(before);
        // The id reaches the server as text, next to the subject's name.
        assertEquals("3", sent.get("subject_id"));
        assertEquals("Facility booking", sent.get("subject"));
        assertEquals("Hall for 40 guests on a Saturday", sent.get("message"));
        assertEquals("guest@example.com", sent.get("email"));
        assertEquals("Amina", sent.get("name"));
        assertEquals("5550104800", sent.get("contact_number"));
    }

    @Test
    public void contactFormRefusesEachMissingOrBadField() {
        ContactUsActivity form = start(ContactUsActivity.class, new Intent(app(), ContactUsActivity.class).putExtra("subject_id", 1L));
        int before = server.stored("contact").size();
        // Each case leaves exactly one field empty or bad and expects that field's message.
        String[][] cases = {
                {"", "Amina", "5550104800", "Hello", "Please Enter E-mail Id."},
                {"guest@", "Amina", "5550104800", "Hello", "Please Enter Valid E-mail."},
                {"guest@example.com", "", "5550104800", "Hello", "Please Enter Name."},
                {"guest@example.com", "Amina", "", "Hello", "Please Enter Contact Number."},
                {"guest@example.com", "Amina", "5550104800", "", "Please Enter Comment."}};
        for (String[] c : cases) {
            fillContact(form, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], dialogMessage());
        }
        // No case may send a record.
        assertEquals(before, server.stored("contact").size());
    }

    @Test
    public void localBusinessesAreShownOrReportedMissing() throws Exception {
        AdvertisementActivity ads = start(AdvertisementActivity.class);
        WebView web = ads.findViewById(R.id.webview_advertisement);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Businesses are rendered as heading and paragraph HTML, with the ampersand escaped as
        // &amp;.
        assertTrue(html, html.startsWith("<h3>Green Olive Grocery</h3><p>1502 Orchard Valley Road, Westbrook, OH<br>Phone: (555) 010-2231</p>"));
        assertTrue(html, html.contains("<h3>Noor Books &amp; Gifts</h3>"));

        // This empties local_business while keeping the old array under another key, so the JSON
        // stays valid.
        serveDataWith("\"local_business\": [", "\"local_business\": [], \"old_business\": [");
        AdvertisementActivity none = start(AdvertisementActivity.class);
        waitUntil(() -> "No Business Found.".equals(dialogMessage()));
        // With no businesses, the WebView is never loaded.
        assertNull(shadowOf((WebView) none.findViewById(R.id.webview_advertisement)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void storedThemeColoursAndAlphaReachHeaderAndButton() {
        SPMasjid.setValue(app(), "inner_header_navigation_BackColor", "#123456");
        SPMasjid.setValue(app(), "inner_header_navigation_BackAlpha", "0.5");
        SPMasjid.setValue(app(), "application_btn_BackColor", "#654321");
        SPMasjid.setValue(app(), "application_btn_alpha", "0.7");
        AskQuestionActivity ask = start(AskQuestionActivity.class);
        View header = ask.findViewById(R.id.tv_serviice_text), save = ask.findViewById(R.id.btn_save);
        // A six-digit colour is parsed as fully opaque, hence the FF alpha byte.
        assertEquals(0xFF123456, colour(header));
        // The stored alpha goes to the view's own alpha, not to the colour.
        assertEquals(0.5f, header.getAlpha(), 0.001f);
        assertEquals(0xFF654321, colour(save));
        assertEquals(0.7f, save.getAlpha(), 0.001f);

        // an alpha of 0 is not applied: the button stays opaque
        SPMasjid.setValue(app(), "application_btn_alpha", "0");
        ask = start(AskQuestionActivity.class);
        assertEquals(1f, ask.findViewById(R.id.btn_save).getAlpha(), 0.001f);
    }
}
