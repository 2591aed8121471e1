/*
 * Runs at launch: it makes sure a device id is stored, starts two background posts and, after 4000
 * ms, opens HomeActivity whether or not those posts have finished. GetThemeSettingAsyncTask copies
 * the server's theme entries into SPMasjid key by key, where screens such as ServiceDetailActivity
 * look styling up by key name. NotificationAsyncTask registers the device's notification settings
 * and, on success with a stored token, sets flags that stop it from running again. Both tasks
 * write through SplashActivity.this, and their replies may arrive after this screen has finished.
 */
package com.pelderel.tajweedmasjid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private Random randm;
    private String deviceId;
    private String regId;

    private NetworkConnection networkConnection;
    private int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 10;
    /**
     * Set in onCreate to the instance being created.
     */
    public static SplashActivity splashActivity;
    /**
     * Built while the activity is constructed on the main thread, so the delayed Runnable runs
     * there too; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        networkConnection = new NetworkConnection();

        splashActivity = this;


        randm = new Random();
        // A random id is made on the first launch and kept as device_id, the id the server knows
        // this device by. nextDouble() lies in [0, 1), so 0.1234567 × 1e16 gives
        // 1234567000000000, and small draws give fewer digits.
        if (SPMasjid.getValue(SplashActivity.this, "device_id").length() == 0) {
            deviceId = String.valueOf((long) (randm.nextDouble() * 10000000000000000d));
            SPMasjid.setValue(SplashActivity.this, "device_id", deviceId);
        }
        startRequestsAndOpenHome();
    }

    private void startRequestsAndOpenHome() {

        // When offline the theme fetch is skipped, so theme values stored on an earlier launch
        // stay in use.
        if (networkConnection.isOnline(getApplicationContext())) {

                try {
                    new GetThemeSettingAsyncTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
            }
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
        }

        // Register the device settings only once, until a token has been sent
        if (!SPMasjid.getBooleanValue(SplashActivity.this, "call_user_setting") && SPMasjid.getValue(this, "token_check").equals("") && SPMasjid.getValue(this, "android_fcm_token").equals("")) {
            if (networkConnection.isOnline(getApplicationContext())) {
                try {
                    new NotificationAsyncTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
            }
        }

        // Scheduled in every case, online or not; finish() keeps Back in HomeActivity from
        // returning to the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the move to HomeActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    class NotificationAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            // The stored device id is sent twice, as device_id and as device_android_notification;
            // onCreate stores it before this task starts, so it is never empty here.
            urlParameter.add(new BasicNameValuePair("device_id", SPMasjid.getValue(SplashActivity.this, "device_id")));
            urlParameter.add(new BasicNameValuePair("client_type", "android"));
            urlParameter.add(new BasicNameValuePair("device_ios_notification", ""));
            urlParameter.add(new BasicNameValuePair("android_gcm_token", SPMasjid.getValue(SplashActivity.this, "gcm_install_id")));
            urlParameter.add(new BasicNameValuePair("android_fcm_token", SPMasjid.getValue(SplashActivity.this, "android_fcm_token")));
            urlParameter.add(new BasicNameValuePair("device_android_notification", (SPMasjid.getValue(SplashActivity.this, "device_id"))));
            // Every notification kind is sent switched on as "1".
            urlParameter.add(new BasicNameValuePair("all_notification", "1"));
            urlParameter.add(new BasicNameValuePair("prayer_notification", "1"));
            urlParameter.add(new BasicNameValuePair("event_notification", "1"));
            urlParameter.add(new BasicNameValuePair("broadcast_notification", "1"));
            urlParameter.add(new BasicNameValuePair("annoucment_notification", "1"));

            Log.v("urlParameter", "" + urlParameter);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            response = CustomHttpClient.executeHttpPost(WebUrl.UserSetting, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (response != null) {
                    Log.v("Response", response);
                    JSONObject object = new JSONObject(response);

                    boolean status = object.optBoolean("status");
                    // Both flags are set only when status is true and an FCM token is stored by
                    // the time the reply arrives; otherwise neither is set, and the check in
                    // startRequestsAndOpenHome lets the request run again on the next launch.
                    if (status) {
                        if (SPMasjid.getValue(SplashActivity.this, "android_fcm_token").length() > 0) {
                            SPMasjid.setBooleanValue(SplashActivity.this, "call_user_setting", true);
                            SPMasjid.setValue(SplashActivity.this, "token_check", "tokencheck");
                        }
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class GetThemeSettingAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;
        private JSONObject jsObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            response = CustomHttpClient.executeHttpPost(WebUrl.GET_THEME_SETTING, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    // The sync date is saved before status is checked, so a reply with a false
                    // status still updates it, to "" when "date" is absent.
                    SPMasjid.setValue(SplashActivity.this, "theme_sync_date", object.optString("date"));
                    boolean status = object.optBoolean("status");
                    if (status) {
                        // If "data" is missing, optJSONArray gives null and the exception from
                        // length() is caught below, so no theme key is written.
                        JSONArray dataArray = object.optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            jsObject = dataArray.optJSONObject(i);

                            // optInt gives 0 when the flag is missing, so such an entry counts as
                            // a custom theme. A custom entry copies each value as a string, while
                            // a default entry blanks each key to "", which the screens' non-empty
                            // checks skip so layout colours show. Entries are applied in order, so
                            // when two share a key the later one's value or blank remains.
                            if (jsObject.optInt("is_set_default_theme") == 0) {
                                Iterator<String> iter = jsObject.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    SPMasjid.setValue(getApplicationContext(), key, jsObject.optString(key));
                                }
                            } else {

                                Iterator<String> iter = jsObject.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    SPMasjid.setValue(getApplicationContext(), key, "");

                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
