/*
 * Shows one HTML page of local business listings fetched from the server, under a header and a
 * bottom bar that leads to the other sections. onCreate sets the layout, and initComponents styles
 * the header text from saved settings. If the device is online, initComponents also starts
 * GetMasjidLocalBusinessAsyncTask. That task posts one parameter off the UI thread, then renders
 * the returned "data" field into the WebView back on the UI thread. The running task is kept in a
 * field so that onDestroy can reach it and its dialog.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AdvertisementActivity extends BaseActivity {

    private ImageView ivHome;
    private TextView tvAppLabel;
    private LinearLayout llPrayer, llEvents, llServices, llDonate;
    private WebView webView;
    private NetworkConnection networkConnection;
    private TextView tvAdvertisementText;
    private ShowDialog showMessage;


    /**
     * Set only when a request is started, so it stays null if the device was offline at creation
     * and onDestroy then skips its cleanup.
     */
    private GetMasjidLocalBusinessAsyncTask businessTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        initComponents();
        initListiners();
        initSideBar();
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (businessTask != null) {
            businessTask.cancel(false);
            businessTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initComponents() {
        networkConnection = new NetworkConnection();
        ivHome = (ImageView) findViewById(R.id.iv_home);
        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);
        webView = (WebView) findViewById(R.id.webview_advertisement);

        tvAdvertisementText = (TextView) findViewById(R.id.tv_advertisement_text);

        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));

        showMessage = new ShowDialog();

        // The colour is applied only when the stored value is non-empty. Color.parseColor throws
        // IllegalArgumentException on text it cannot read, and nothing here catches that, so the
        // stored value must be a colour string such as "#RRGGBB".
        if (!(SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))) {
            tvAdvertisementText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
        }

        // Alpha is applied only when the parsed value is above zero: "0.5" makes the header half
        // transparent, while "0" leaves the alpha from the layout. Float.parseFloat throws
        // NumberFormatException on non-numeric text.
        if (!(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) && Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))) > 0) {
            tvAdvertisementText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
        }

        if (!(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() == 0)
                && !(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))) {
            tvAdvertisementText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
        }

        // There is no retry here: when offline, only a toast is shown and the web view stays empty
        // until the screen is opened again.
        if (networkConnection.isOnline(getApplicationContext()))
            (businessTask = new GetMasjidLocalBusinessAsyncTask()).execute();
        else
            Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
    }

    private void initListiners() {
        ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to whichever screen started this one for a result, then
                // closes; the intent only names this class.
                setResult(RESULT_OK, new Intent(AdvertisementActivity.this, AdvertisementActivity.class));
                finish();
            }
        });

        llPrayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as home, but the result intent names AnnouncementActivity.
                setResult(RESULT_OK, new Intent(AdvertisementActivity.this, AnnouncementActivity.class));
                finish();
            }
        });

        llEvents.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Events and services are started directly, and this screen then finishes so it
                // does not stay beneath them.
                final Intent ObjIntent = new Intent(AdvertisementActivity.this, EventActivity.class);
                startActivity(ObjIntent);
                finish();
            }
        });

        llServices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent ObjIntent = new Intent(AdvertisementActivity.this, ServiceActivity.class);
                startActivity(ObjIntent);
                finish();
            }
        });

        llDonate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid; any
                // other value starts nothing, but the screen still finishes.
                if (SPMasjid.getIntValue(AdvertisementActivity.this, "donation_type") == 0) {
                    Intent intent = new Intent(AdvertisementActivity.this, DonateActivity.class);
                    startActivity(intent);
                } else if (SPMasjid.getIntValue(AdvertisementActivity.this, "donation_type") == 1) {
                    Intent intent = new Intent(AdvertisementActivity.this, DonateReasonGrid.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * onPreExecute builds the parameters and shows the dialog on the UI thread, doInBackground
     * only does the HTTP post, and onPostExecute touches views back on the UI thread;
     * progressDialog is also read by onDestroy.
     */
    class GetMasjidLocalBusinessAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            // The masjid_id sent is a fixed literal, not a stored setting.
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));

            Log.v("urlParameter", urlParameter + "");

            progressDialog = new ProgressDialog(AdvertisementActivity.this);

            progressDialog.setMessage("Loading...");

            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null response is treated in onPostExecute as a network error.
            response = CustomHttpClient.executeHttpPost(WebUrl.GET_MASJID_LOCAL_BUSINESS, urlParameter);

            return null;
        }

        /**
         * The deprecation warning being suppressed comes from setDefaultZoom below.
         */
        @SuppressWarnings("deprecation")
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try {
                if (response != null) {
                    Log.v("Response=", response);

                    JSONObject jObj = new JSONObject(response);

                    // A false or missing status shows nothing at all: no page and no message.
                    if (jObj.optBoolean("status")) {

                        if (jObj.optString("data").length() > 0) {
                            // A null base URL renders the string itself as UTF-8 HTML; the zoom
                            // and font settings are applied right after the content is handed
                            // over.
                            webView.loadDataWithBaseURL(null, jObj.optString("data"), "text/html", "UTF-8", null);
                            WebSettings webSettings = webView.getSettings();
                            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                            webSettings.setBuiltInZoomControls(true);
                            webSettings.setSupportZoom(true);
                            webSettings.setDefaultFontSize(20);

                        } else
                            showMessage.showMsg(AdvertisementActivity.this, "No Business Found.");
                    }
                } else {

                    Toast.makeText(AdvertisementActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

                // Malformed JSON is only logged, so the screen stays blank with no message.
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds a plain dialog whose OK button cancels it.
     */
    public void showMsgDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
