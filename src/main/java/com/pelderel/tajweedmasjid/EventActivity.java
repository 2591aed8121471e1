/*
 * Shows the masjid's events as a growing list. EventAsyncTask fetches one page by page_number,
 * appends its rows to alEvent and advances pageCount. The scroll listener starts the next request
 * only when canSend is true. canSend is cleared while a request runs and set again by the outcome,
 * so only one page request is out at a time.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.EventAdapter;
import com.pelderel.tajweedmasjid.pojo.EventPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of the masjid's events. The first page loads in onCreate, and later pages load when
 * the list is scrolled near its end.
 */
@SuppressLint("NewApi")
public class EventActivity extends BaseActivity {

    private ImageView ivHome;
    private TextView tvAppLabel, tvEventText;
    private LinearLayout llPrayer, llEvents, llServices, llDonate;
    private ListView listView;
    /**
     * Holds every loaded page in order. The adapter is given this same list, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<EventPojo> alEvent = new ArrayList<EventPojo>();
    private EventAdapter adapterEvent;
    /**
     * The page number the next request asks for, starting at 0. It advances only after a
     * successful page.
     */
    private int pageCount = 0;
    /**
     * Gates paging. It is false before the first page and while a request runs. A page with rows
     * sets it true, and so does a failure, so the same page can be retried. An empty page leaves
     * it false, which ends paging.
     */
    private boolean canSend = false;
    private EventAsyncTask eventTask;
    private NetworkConnection networkConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        initComponents();
        initListiners();
        initSideBar();

        // If the screen opens offline, nothing loads. Scrolling can't start a load either, since
        // that needs more than 10 rows.
        if (networkConnection.isOnline(getApplicationContext()))
            (eventTask = new EventAsyncTask()).execute();
        else
            Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (eventTask != null) {
            // With cancel(false), the running request ends but onPostExecute is skipped, so the
            // finished screen's list isn't touched.
            eventTask.cancel(false);
            eventTask.progressDialog.dismiss();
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
        tvEventText = (TextView) findViewById(R.id.tv_event_text);

        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));

        // A stored header color or alpha is applied only when non-empty, and alpha only when above
        // 0, as on the other tab screens.
        if (!(SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))) {
            tvEventText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
        }

        if (!(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) && Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))) > 0) {
            tvEventText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
        }

        if (!(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))) {
            tvEventText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
        }
    }

    private void initListiners() {
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The prayer tab just finishes, which returns to HomeActivity underneath.
        llPrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This screen is Events, so its own tab does nothing.
        llEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EventActivity.this, ServiceActivity.class));
                finish();
            }
        });

        llDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid. Any other
                // value opens nothing, but this screen still finishes.
                if (SPMasjid.getIntValue(EventActivity.this, "donation_type") == 0) {
                    startActivity(new Intent(EventActivity.this, DonateActivity.class));
                } else if (SPMasjid.getIntValue(EventActivity.this, "donation_type") == 1) {
                    startActivity(new Intent(EventActivity.this, DonateReasonGrid.class));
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
                    // Cleared before the request so that the many onScroll calls that follow don't
                    // start it again.
                    canSend = false;
                    if (networkConnection.isOnline(getApplicationContext()))
                        (eventTask = new EventAsyncTask()).execute();
                    else {
                        // Offline, the flag is restored so that the next scroll retries the same
                        // page.
                        canSend = true;
                        Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    class EventAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            // The page number is read when the request starts, so the third request sends "2".
            urlParameter.add(new BasicNameValuePair("page_number", pageCount + ""));
            Log.v("urlParameter", urlParameter + "");

            progressDialog = new ProgressDialog(EventActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            response = CustomHttpClient.executeHttpPost(WebUrl.EVENT, urlParameter);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    Log.v("Response", response);
                    JSONObject jObj = new JSONObject(response);
                    // A false status sets canSend back to true, so the next scroll asks for the
                    // same page again.
                    if (jObj.optBoolean("status")) {
                        // If "result" is missing, the exception is caught below and canSend stays
                        // false, so no further pages load.
                        JSONArray jArray = jObj.optJSONArray("result");
                        // Each page is added after the ones before it, as on the announcements screen.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsObject = jArray.optJSONObject(i);
                            EventPojo pojo = new EventPojo();
                            pojo.setEventName(jsObject.optString("name"));
                            pojo.setFromDate(jsObject.optString("from_date"));
                            pojo.setToDate(jsObject.optString("to_date"));
                            alEvent.add(pojo);
                        }
                        // The adapter is created with the first page. Later pages only notify it,
                        // which keeps the scroll position.
                        if (adapterEvent == null) {
                            adapterEvent = new EventAdapter(EventActivity.this, alEvent);
                            listView.setAdapter(adapterEvent);
                        } else
                            adapterEvent.notifyDataSetChanged();
                        pageCount++;
                        // An empty page sets canSend to false, so the end of the events stops
                        // further requests.
                        canSend = jArray.length() > 0;
                    } else
                        canSend = true;
                } else {
                    canSend = true;
                    Toast.makeText(EventActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
