/*
 * Shows the donation form and sends a donation in two stages. GetPaymentDetail fills the page text
 * and the reason spinner. Pay Now checks the form, calls PaymentProvider.pay synchronously and
 * copies the returned payment into fields. SaveDonationAsyncTask then reads those fields in its
 * onPreExecute and posts them. onDestroy cancels whichever task is still held.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.ReasonSpinnerAdapter;
import com.pelderel.tajweedmasjid.pojo.ReasonPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.EmailValidator;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import payment.PaymentProvider;

/**
 * Donation amount screen: the masjid's donation text, a reason, an amount and an e-mail. Pay Now
 * asks the payment provider, and only a completed payment is posted to the server. An optional
 * "reason_id" extra chooses the reason.
 */
@SuppressLint("NewApi")
public class DonateActivity extends BaseActivity {

    private NetworkConnection networkConnection;
    private ShowDialog showMessage;
    private ImageView ivHome;
    private LinearLayout llPrayer, llEvents, llServices, llDonate;
    private TextView tvAppLabel, tvEventText, tvDonationText;
    private Spinner spnReason;
    private EditText etDonationAmount, etEmail;
    private Button btnPayNow;

    private ArrayList<ReasonPojo> listdata;
    /**
     * These fields carry a completed payment from the click handler to
     * SaveDonationAsyncTask.onPreExecute. They are set just before execute, so the task always
     * reads the payment from the same click.
     */
    private String currencyCode, ammount, createTime, platform, id, shortDescription, reasonValue;

    /**
     * The tasks are kept so that onDestroy can cancel them and close their dialogs.
     */
    private GetPaymentDetail paymentDetailTask;
    private SaveDonationAsyncTask donationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);

        initComponents();
        initListiners();
        initSideBar();

        // Offline, the spinner gets no adapter and getSelectedItem returns null, so Pay Now stops
        // at "Please select a reason." until the screen is opened again.
        if (networkConnection.isOnline(getApplicationContext())) {
            (paymentDetailTask = new GetPaymentDetail()).execute();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (paymentDetailTask != null) {
            // With cancel(false), a request already under way runs to its end, but AsyncTask then
            // skips onPostExecute, so no view of the finished screen is touched.
            paymentDetailTask.cancel(false);
            paymentDetailTask.progressDialog.dismiss();
        }
        if (donationTask != null) {
            donationTask.cancel(false);
            donationTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initComponents() {
        networkConnection = new NetworkConnection();
        showMessage = new ShowDialog();
        ivHome = (ImageView) findViewById(R.id.iv_home);
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);
        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        tvEventText = (TextView) findViewById(R.id.tv_event_text);
        tvDonationText = (TextView) findViewById(R.id.tv_donation_text);
        spnReason = (Spinner) findViewById(R.id.spn_reason);
        etDonationAmount = (EditText) findViewById(R.id.et_donation_amount);
        etEmail = (EditText) findViewById(R.id.et_email);
        btnPayNow = (Button) findViewById(R.id.btn_pay_now);

        // masjid_name is stored by HomeActivity's prayer time sync.
        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));

        // Each style value is applied only when the stored string is non-empty, so an empty value
        // keeps the layout's look. Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB".
        if (SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() != 0
                && !SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)) {
            tvEventText.setBackgroundColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor"))));
        }
        // Alpha is applied only when it parses to more than 0. For example "0.5" makes the header
        // half transparent, while "0" leaves the layout's alpha.
        if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() != 0
                && !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)
                && Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))) > 0) {
            tvEventText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
        }
        if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() != 0
                && !SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)) {
            tvEventText.setTextColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor"))));
        }

        // The Pay Now button is styled the same way, from the donate_btn_* values.
        if (SPMasjid.getValue(this, "donate_btn_BackColor").length() != 0
                && !SPMasjid.getValue(this, "donate_btn_BackColor").equalsIgnoreCase(null)) {
            btnPayNow.setBackgroundColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "donate_btn_BackColor"))));
        }
        if (SPMasjid.getValue(this, "donate_btn_alpha").length() != 0 && !SPMasjid.getValue(this, "donate_btn_alpha").equalsIgnoreCase(null)
                && Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "donate_btn_alpha"))) > 0) {
            btnPayNow.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "donate_btn_alpha")));
        }
        if (SPMasjid.getValue(this, "donate_btn_ForeColor").length() != 0 && !SPMasjid.getValue(this, "donate_btn_ForeColor").equalsIgnoreCase(null)) {
            btnPayNow.setTextColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "donate_btn_ForeColor"))));
        }
    }

    private void initListiners() {
        // Home, the masjid name and the prayer tab all just finish, which returns to the screen
        // underneath, HomeActivity when this screen was opened from its tabs or menu.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ivHome.setOnClickListener(close);
        tvAppLabel.setOnClickListener(close);
        llPrayer.setOnClickListener(close);

        // Events and Services open their screen and finish this one, so only one tab screen sits
        // above HomeActivity.
        llEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DonateActivity.this, EventActivity.class));
                finish();
            }
        });

        llServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DonateActivity.this, ServiceActivity.class));
                finish();
            }
        });

        // This screen is Donate, so its own tab does nothing.
        llDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failed check is shown.
                if (etDonationAmount.getText().toString().trim().length() == 0) {
                    showMessage.showMsg(DonateActivity.this, "Please enter amount.");
                } else if (etEmail.getText().toString().length() == 0) {
                    showMessage.showMsg(DonateActivity.this, "Please enter E-mail.");
                } else if (!EmailValidator.isValid(etEmail.getText().toString())) {
                    showMessage.showMsg(DonateActivity.this, "please enter valid E-mail.");
                } else if (spnReason.getSelectedItem() == null) {
                    showMessage.showMsg(DonateActivity.this, "Please select a reason.");
                } else {
                    ReasonPojo reason = (ReasonPojo) spnReason.getSelectedItem();
                    // pay returns before the click handler goes on, and a null result is taken as
                    // a payment that did not complete. The amount sent to the server later is the
                    // payment's amount, not the typed text.
                    PaymentProvider.Payment payment = PaymentProvider.pay(etDonationAmount.getText().toString().trim(), "USD", reason.getTitle());
                    if (payment == null) {
                        showMessage.showMsg(DonateActivity.this, "Your payment was not completed.");
                    } else if (networkConnection.isOnline(getApplicationContext())) {
                        // The reason id is sent as text, for example id 7 becomes "7".
                        reasonValue = "" + reason.getId();
                        id = payment.id;
                        createTime = payment.createTime;
                        currencyCode = payment.currencyCode;
                        platform = payment.platform;
                        shortDescription = payment.shortDescription;
                        ammount = payment.amount;
                        (donationTask = new SaveDonationAsyncTask()).execute();
                    } else {
                        Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the donation page text and the reasons, choosing the one the "reason_id" extra names.
     */
    class GetPaymentDetail extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            // Every request in these screens sends the same masjid_id.
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            urlParameter.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));

            progressDialog = new ProgressDialog(DonateActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs off the UI thread. A null response is reported in onPostExecute as
            // "Network error".
            response = CustomHttpClient.executeHttpPost(WebUrl.GetPaymentDetail, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    Log.v("Response=", response);
                    JSONObject jOb = new JSONObject(response);
                    // When status is false, nothing is shown and the spinner stays empty. A
                    // missing "reasons" array gives an empty list, so Pay Now stops at the reason
                    // check.
                    if (jOb.optBoolean("status")) {
                        JSONObject data = jOb.optJSONObject("data");
                        tvDonationText.setText(data.optString("donation_page_text"));
                        JSONArray reason = data.optJSONArray("reasons");
                        listdata = new ArrayList<ReasonPojo>();
                        // The first reason is chosen unless one matches the extra. Ids are
                        // compared as text: with extra "12" and the third reason's id 12, selected
                        // becomes 2. Without the extra, getStringExtra gives null and nothing
                        // matches.
                        int selected = 0;
                        for (int j = 0; reason != null && j < reason.length(); j++) {
                            ReasonPojo pojo = new ReasonPojo();
                            pojo.setId(reason.optJSONObject(j).optLong("id"));
                            pojo.setTitle(reason.optJSONObject(j).optString("title"));
                            if (("" + pojo.getId()).equals(getIntent().getStringExtra("reason_id")))
                                selected = j;
                            listdata.add(pojo);
                        }
                        // setSelection comes after setAdapter, because the spinner has nothing to
                        // select before its adapter is set.
                        spnReason.setAdapter(new ReasonSpinnerAdapter(DonateActivity.this, listdata));
                        spnReason.setSelection(selected);
                    }
                } else {
                    Toast.makeText(DonateActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a completed payment to the server and shows its reply.
     */
    class SaveDonationAsyncTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            // The e-mail is read from the field now, when the task starts, and not at the moment
            // the payment completed.
            urlParameter.add(new BasicNameValuePair("reason_id", reasonValue));
            urlParameter.add(new BasicNameValuePair("amount", ammount));
            urlParameter.add(new BasicNameValuePair("email", etEmail.getText().toString()));
            urlParameter.add(new BasicNameValuePair("payment_id", id));
            urlParameter.add(new BasicNameValuePair("create_time", createTime));
            urlParameter.add(new BasicNameValuePair("currency_code", currencyCode));
            urlParameter.add(new BasicNameValuePair("platform", platform));
            urlParameter.add(new BasicNameValuePair("short_description", shortDescription));

            progressDialog = new ProgressDialog(DonateActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            response = CustomHttpClient.executeHttpPost(WebUrl.SaveDonation, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    // The server's "message" is shown whatever it reports. If the key is missing,
                    // optString passes an empty string to the dialog.
                    showMessage.showMsg(DonateActivity.this, new JSONObject(response).optString("message"));
                } else {
                    Toast.makeText(DonateActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
