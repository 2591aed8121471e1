/*
 * Lists announcements page by page and loads the next page when the user scrolls near the end.
 * onCreate requests page 0 if the device is online. Each successful response appends its items to
 * alAnnouncement, creates or refreshes the adapter, and raises pageCount, which the next request
 * sends. pageCount and canSend are shared by the scroll listener and AnnouncementAsyncTask, and
 * both of those run their checks on the UI thread. Tapping an item opens
 * AnnouncementDetailActivity for a result, and an OK result from it also closes this screen.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.AnnouncementAdapter;
import com.pelderel.tajweedmasjid.pojo.AnnouncementPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AnnouncementActivity extends BaseActivity {

    private ImageView ivHome;
    private TextView tvAppLabel;
    private LinearLayout llPrayer, llEvents, llServices, llDonate;
    private ListView listView;
    /**
     * Created on the first successful page and reused after that.
     */
    private AnnouncementAdapter adapterAnnouncement;
    /**
     * The same list object is handed to the adapter, so items appended here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AnnouncementPojo> alAnnouncement = new ArrayList<AnnouncementPojo>();
    /**
     * The page number sent with the next request; it starts at 0 and rises after every response
     * whose status is true, empty pages included.
     */
    private int pageCount = 0;
    /**
     * Gates scroll-triggered loads. It stays false until a page arrives and is cleared whenever a
     * request starts; it is set again after a page with items, or when the request could not be
     * made or was refused, so that a later scroll tries again.
     */
    private boolean canSend = false;
    /**
     * Holds only the latest task, so onDestroy can cancel only that one.
     */
    private AnnouncementAsyncTask announcementTask;
    private TextView tvProgramText;
    private NetworkConnection networkConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);

        initComponents();
        initListiners();
        initSideBar();

        // The first page is requested here, after the listeners exist. When offline, canSend stays
        // false, so scrolling never loads anything and the list stays empty until the screen is
        // reopened.
        if (networkConnection.isOnline(getApplicationContext()))
            (announcementTask = new AnnouncementAsyncTask()).execute();
        else
            Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (announcementTask != null) {
            announcementTask.cancel(false);
            announcementTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initComponents() {
        networkConnection = new NetworkConnection();
        ivHome = (ImageView) findViewById(R.id.iv_home);
        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        listView = (ListView) findViewById(R.id.listView);
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);
        tvProgramText = (TextView) findViewById(R.id.tv_program_text);

        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));


        // The header text is styled exactly as in AdvertisementActivity: the colour and alpha are
        // applied only when their stored values are non-empty, and the alpha only when above zero.
        // parseColor and parseFloat throw on unreadable values.
        if (!(SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))) {
            tvProgramText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
        }

        if (!(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) && Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))) > 0) {
            tvProgramText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
        }

        if (!(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))) {
            tvProgramText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
        }

    }

    private void initListiners() {
        ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAppLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // Request code 0 is matched in onActivityResult.
                Intent objIntent = new Intent(AnnouncementActivity.this, AnnouncementDetailActivity.class);
                // The position indexes alAnnouncement, which holds every page loaded so far.
                objIntent.putExtra("Title", alAnnouncement.get(position).getTitle());
                objIntent.putExtra("Detail", alAnnouncement.get(position).getDetail());
                objIntent.putExtra("Banner_Image", alAnnouncement.get(position).getBannerImage());
                startActivityForResult(objIntent, 0);

            }
        });

        // Only closes this screen; no new screen is started.
        llPrayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llEvents.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent ObjIntent = new Intent(AnnouncementActivity.this, EventActivity.class);
                startActivity(ObjIntent);
                finish();
            }
        });

        llServices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent ObjIntent = new Intent(AnnouncementActivity.this, ServiceActivity.class);
                startActivity(ObjIntent);
                finish();
            }
        });

        llDonate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SPMasjid.getIntValue(AnnouncementActivity.this, "donation_type") == 0) {
                    Intent intent = new Intent(AnnouncementActivity.this, DonateActivity.class);
                    startActivity(intent);
                } else if (SPMasjid.getIntValue(AnnouncementActivity.this, "donation_type") == 1) {
                    Intent intent = new Intent(AnnouncementActivity.this, DonateReasonGrid.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {

                // Load the next page once the list nears its end
                if (first > total - 8 && canSend && total > 10) {
                    // Cleared before the request starts so that further onScroll calls during the
                    // same fling do not start duplicate tasks. For example, with 20 rows loading
                    // starts once the first visible index passes 12. With 10 or fewer rows the
                    // total > 10 check fails, so a short first page never leads to page 1.
                    canSend = false;
                    if (networkConnection.isOnline(getApplicationContext()))
                        (announcementTask = new AnnouncementAsyncTask()).execute();
                    else {
                        // Restored because no request was made, so a later scroll can try again.
                        canSend = true;
                        Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the detail screen (request code 0) closes this list as well;
        // other results leave it open.
        if (resultCode == RESULT_OK)
            if (requestCode == 0)
                finish();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the same way as the advertisement request, adding the page number. jsObject and pojo
     * are fields that are overwritten for each item.
     */
    class AnnouncementAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;
        private AnnouncementPojo pojo;

        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            // The page number is read when the request starts, so it is the count of successful
            // responses so far.
            urlParameter.add(new BasicNameValuePair("page_number", pageCount + ""));

            Log.v("urlParameter", urlParameter + "");

            progressDialog = new ProgressDialog(AnnouncementActivity.this);

            progressDialog.setMessage("Loading...");

            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            response = CustomHttpClient.executeHttpPost(WebUrl.ANNOUNCEMENT, urlParameter);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is closed before parsing, so it goes away even when the JSON is bad.
            progressDialog.dismiss();

            try {
                if (response != null) {
                    Log.v("Response", response);

                    JSONObject jObj = new JSONObject(response);

                    if (jObj.optBoolean("status")) {
                        // If "result" is missing or is not an array, optJSONArray returns null.
                        // The loop's length call then throws, the catch below takes it, and
                        // canSend stays false.
                        JSONArray jArray = jObj.optJSONArray("result");
                        // Each successful response adds that page's items to the list, after the
                        // pages before it.
                        for (int i = 0; i < jArray.length(); i++) {
                            jsObject = jArray.optJSONObject(i);
                            pojo = new AnnouncementPojo();

                            pojo.setId(jsObject.optInt("id"));
                            pojo.setTitle(jsObject.optString("title"));
                            // The server's "details" fills the detail, and "poster_image" fills
                            // the banner image that the item click passes on.
                            pojo.setDetail(jsObject.optString("details"));
                            pojo.setDetailNoTag(jsObject.optString("detailnotag"));
                            pojo.setLogoImage(jsObject.optString("logo_image"));
                            pojo.setBannerImage(jsObject.optString("poster_image"));
                            alAnnouncement.add(pojo);

                        }
                        // The first page creates the adapter and attaches it, and later pages only
                        // notify it, so the list keeps its scroll position.
                        if (adapterAnnouncement == null) {
                            adapterAnnouncement = new AnnouncementAdapter(AnnouncementActivity.this, alAnnouncement);
                            listView.setAdapter(adapterAnnouncement);
                        } else
                            adapterAnnouncement.notifyDataSetChanged();
                        pageCount++;
                        // Re-enabled only after the adapter is updated, so the next scroll check
                        // sees the new row count; an empty page ends the list.
                        canSend = jArray.length() > 0;
                    } else
                        canSend = true;

                } else {
                    canSend = true;
                    Toast.makeText(AnnouncementActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

                // Parse errors only log, and canSend keeps the false set when the request began,
                // so scrolling stops loading more pages.
                e.printStackTrace();
            }

        }

    }

}
