/*
 * Shows prayer times one day per ViewPager page, built by setPages from the SQLite timetable rows
 * for today onward. PrayerTimeAsyncTask first syncs the masjid's settings and this month's
 * timetable: it stores settings in SPMasjid, replaces the salat, Jumuah and Ramadan tables, resets
 * reminders, then calls setPages in every outcome. Offline, setPages runs at once on the stored
 * rows. Paging calls matchFridaytime, which fills the Jumuah bar from the juma table for the shown
 * day's week.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import static com.pelderel.tajweedmasjid.utill.MySqlLiteHelper.*;

/**
 * Prayer times: one page a day from today, synced with the masjid's timetable for this month, and
 * the Jumuah of the shown day's week.
 */
@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity {

    /**
     * Each column name is read from the JSON object under the same key and stored under that name.
     */
    private static final String[] SALAT_COLUMNS = {P_DATE, FAJR, SUNRISE, DHUHR, ASR, MAGHRIB, ISHA, ADAN_FAJR, ADAN_DHUHR, ADAN_ASR,
            ADAN_MAGHRIB, ADAN_ISHA, ADAN_FAJR_PLACE, ADAN_DHUHR_PLACE, ADAN_ASR_PLACE, ADAN_MAGHRIB_PLACE, ADAN_ISHA_PLACE};
    private static final String[] JUMA_COLUMNS = {F_ID, F_DATE, F_KHUTBA, F_REMARK, F_SALAT_TIME, F_NAMAZ_PLACE};
    private static final String[] RAMDAN_COLUMNS = {Ramdan_ID, Ramdan_Date, Ramdan_Day, Sehr_Time, Eftar_Time, Taravi_Time};

    private ImageView ivHome;
    private TextView tvAppLabel, tvJumuahTime;
    private LinearLayout llPrayer, llEvents, llServices, llDonate, llJumuah;
    private ViewPager viewPager;
    private SalatDataBase salatDataBase;
    private NetworkConnection networkConnection;
    private ShowDialog showMessage;
    /**
     * Used for today's date, for page dates and for the Friday lookup, so all of them share the
     * "yyyy-MM-dd" form stored in the table.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One salat_time row per page, page 0 being today.
     */
    private ArrayList<String[]> days = new ArrayList<String[]>();
    /**
     * fridayDate stays null until a Friday with stored Jumuah times is found. The Jumuah bar
     * ignores taps while it is null.
     */
    private String fridayDate, friConvertDate;

    private PrayerTimeAsyncTask prayerTimeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        salatDataBase = new SalatDataBase(getApplicationContext());
        // The adhan and place columns are added once, before anything reads or writes them.
        if (SPMasjid.getIntValue(this, "version1") != 2)
            salatDataBase.alterTable();

        initComponents();
        initListiners();
        initSideBar();

        // Online, the pages are built only after the sync, in onPostExecute, so they show the new
        // timetable.
        if (networkConnection.isOnline(getApplicationContext())) {
            (prayerTimeTask = new PrayerTimeAsyncTask()).execute();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
            setPages();
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (prayerTimeTask != null) {
            prayerTimeTask.cancel(false);
            prayerTimeTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initComponents() {
        networkConnection = new NetworkConnection();
        showMessage = new ShowDialog();
        ivHome = (ImageView) findViewById(R.id.iv_home);
        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);
        llJumuah = (LinearLayout) findViewById(R.id.ll_jumuah);
        tvJumuahTime = (TextView) findViewById(R.id.tv_jumuah_time);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));

        if (SPMasjid.getValue(this, "home_jumuah_prayer_BackColor").length() != 0 && !SPMasjid.getValue(this, "home_jumuah_prayer_BackColor").equalsIgnoreCase(null))
            llJumuah.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_BackColor")));
        if (SPMasjid.getValue(this, "home_jumuah_prayer_BackAlpha").length() != 0 && !SPMasjid.getValue(this, "home_jumuah_prayer_BackAlpha").equalsIgnoreCase(null)
                && Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_BackAlpha")) > 0)
            llJumuah.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_BackAlpha")));
        if (SPMasjid.getValue(this, "home_jumuah_prayer_ForeColor").length() != 0 && !SPMasjid.getValue(this, "home_jumuah_prayer_ForeColor").equalsIgnoreCase(null))
            tvJumuahTime.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_ForeColor")));
    }

    private void initListiners() {
        // This is the home screen, so Home and the prayer tab return to today's page instead of
        // finishing.
        View.OnClickListener toToday = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstIndexViewPager();
            }
        };
        ivHome.setOnClickListener(toToday);
        llPrayer.setOnClickListener(toToday);

        // The tab screens are started without finishing this one, so they return here when they
        // finish.
        llEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, EventActivity.class));
            }
        });

        llServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ServiceActivity.class));
            }
        });

        llDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // donation_type comes from the last sync and is 0 when it was missing. Any value
                // other than 0 or 1 opens nothing.
                if (SPMasjid.getIntValue(HomeActivity.this, "donation_type") == 0) {
                    startActivity(new Intent(HomeActivity.this, DonateActivity.class));
                } else if (SPMasjid.getIntValue(HomeActivity.this, "donation_type") == 1) {
                    startActivity(new Intent(HomeActivity.this, DonateReasonGrid.class));
                }
            }
        });

        llJumuah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fridayDate != null) {
                    Intent intent = new Intent(HomeActivity.this, FridayActivity.class);
                    intent.putExtra("FRIDAY_DATE", fridayDate);
                    intent.putExtra("FriConvertDate", friConvertDate);
                    startActivity(intent);
                }
            }
        });

        // Swiping resumes no page, so the Jumuah follows the page shown from here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                matchFridaytime(days.get(position)[4]);
            }
        });
    }

    /**
     * Shows today's page (MyFragment's Today button).
     */
    public void setFirstIndexViewPager() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Shows the Jumuah of the week of date ("yyyy-MM-dd"): the first Friday on or after it. Pages
     * other than the one shown call this too as they resume, and are passed over.
     */
    public void matchFridaytime(String date) {
        // The guard applies only once days has rows. Before that, any call goes through. For
        // example, with the pager on page 0, a neighbouring page resuming with tomorrow's date
        // returns here without changing the bar.
        if (!days.isEmpty() && !date.equals(days.get(viewPager.getCurrentItem())[4]))
            return;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(dateFormat.parse(date));
            // Steps forward day by day to the Friday of that week: a Saturday moves six days
            // ahead, and a Friday stays as it is.
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)
                c.add(Calendar.DAY_OF_MONTH, 1);
            String friday = dateFormat.format(c.getTime());
            String times = "";
            Cursor cursor = salatDataBase.getFridayTime(friday);
            while (cursor.moveToNext())
                times = times + (times.length() > 0 ? " / " : "") + cursor.getString(3);
            cursor.close();
            if (times.length() > 0) {
                fridayDate = friday;
                friConvertDate = new SimpleDateFormat("MMM-dd-yyyy").format(c.getTime());
                tvJumuahTime.setText("Fri, " + friConvertDate + "  " + times);
            } else {
                fridayDate = null;
                tvJumuahTime.setText("");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * One page a day from today, from the stored timetable.
     */
    private void setPages() {
        String today = dateFormat.format(Calendar.getInstance().getTime());
        days = new ArrayList<String[]>();
        // Rows from today onward give the pages, so page 0 is today when today is stored. With no
        // rows, the pager has no pages.
        Cursor cursor = salatDataBase.getSalatTimeFrom(today);
        while (cursor.moveToNext()) {
            // Each row must have at least 21 columns, since indexes 4 to 20 are passed to
            // MyFragment.
            String[] day = new String[21];
            for (int i = 0; i < day.length; i++)
                day[i] = cursor.getString(i);
            days.add(day);
        }
        cursor.close();

        // A fresh adapter over the new days list is set each time, so the pages are rebuilt after
        // a sync. Fragments are made on demand from days.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String[] d = days.get(position);
                // The eighth argument is true only for the page whose date equals today.
                return MyFragment.newInstance(d[4], d[5], d[6], d[7], d[8], d[9], d[10], d[4].equals(today),
                        d[11], d[12], d[13], d[14], d[15], d[16], d[17], d[18], d[19], d[20]);
            }

            @Override
            public int getCount() {
                return days.size();
            }
        });
    }

    /**
     * Adds one row to table per object of rows, taking the columns' values under their names.
     */
    private void insertRows(String table, JSONArray rows, String[] columns, ContentValues common) {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // The copy gives every row the shared values, such as the masjid id, month and year,
            // without changing common between rows.
            ContentValues values = new ContentValues(common);
            for (String column : columns)
                values.put(column, row.optString(column));
            salatDataBase.insert(table, values);
        }
    }

    /**
     * Fetches the masjid's settings and this month's timetable, stores them in place of the old
     * ones and sets the prayer reminders.
     */
    class PrayerTimeAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;
        private String month, year;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Calendar c = Calendar.getInstance();
            // Calendar months run from 0, so the first month is sent as "1".
            month = "" + (c.get(Calendar.MONTH) + 1);
            year = "" + c.get(Calendar.YEAR);

            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            urlParameter.add(new BasicNameValuePair("month", month));
            urlParameter.add(new BasicNameValuePair("year", year));
            Log.v("urlParameter", "" + urlParameter);

            progressDialog = new ProgressDialog(HomeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            response = CustomHttpClient.executeHttpPost(WebUrl.GET_PRAYER_TIME, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    if (object.optBoolean("status")) {
                        JSONObject data = object.optJSONObject("data");
                        // optString stores "" for a missing key. The "masjids" value is what
                        // BaseActivity later passes to MasjidList.
                        for (String key : new String[]{"masjid_name", "adhan_label", "iqamah_label", "khutba_label", "salat_label",
                                "sehr_time", "iftar_time", "travi_time", "masjids"})
                            SPMasjid.setValue(HomeActivity.this, key, data.optString(key));
                        // optInt stores 0 for a missing key, so a missing donation_type sends the
                        // Donate tab to DonateActivity.
                        for (String key : new String[]{"donation_type", "is_show_islamic_date", "islamic_date_offset"})
                            SPMasjid.setIntValue(HomeActivity.this, key, data.optInt(key));
                        tvAppLabel.setText(SPMasjid.getValue(HomeActivity.this, "masjid_name"));

                        ContentValues masjid = new ContentValues();
                        masjid.put(MASJID_ID, "48");
                        // The old timetable is removed first, so after a sync only this month's
                        // rows remain. Salat rows also get month and year, Jumuah rows only the
                        // masjid id, and Ramadan rows nothing extra.
                        salatDataBase.deleteTable();
                        ContentValues salat = new ContentValues(masjid);
                        salat.put(P_MONTH, month);
                        salat.put(P_YEAR, year);
                        insertRows(SALAT_TIME, object.optJSONArray("salat_time"), SALAT_COLUMNS, salat);
                        insertRows(JUMA_TIME, object.optJSONArray("juma_time"), JUMA_COLUMNS, masjid);
                        // The Ramadan table is cleared separately before its rows are written
                        // again.
                        salatDataBase.clear(RAMDAN_SCHEDULE);
                        insertRows(RAMDAN_SCHEDULE, object.optJSONArray("ramdan_schedule"), RAMDAN_COLUMNS, new ContentValues());

                        // Runs only after the new rows are stored.
                        ResetAlarms.reset(HomeActivity.this);
                    } else {
                        showMessage.showMsg(HomeActivity.this, object.optString("message"));
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, server error, network error or exception alike, so the pages
            // always show whatever the table holds now.
            setPages();
        }
    }
}
