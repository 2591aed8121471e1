/*
 * Shows one service's details from the starting Intent: a title as text, an HTML body in a
 * zoomable WebView and a banner loaded from a URL. initComponents binds the views and tints the
 * header, banner strip and register button from colour and alpha strings in SPMasjid.
 * initListiners wires the bottom navigation and the register button, and each of these closes this
 * screen once it has chosen where to go. dialogForRegistration builds a volunteer form whose
 * submit button validates the input and starts RegistrationAsyncTask, which posts the form and
 * reports the server's message.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.Webimageloader.ImageLoader;
import com.pelderel.tajweedmasjid.imageloader.MasjidImageLoader;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.EmailValidator;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ServiceDetailActivity extends BaseActivity {

    private TextView tvServiceTitle;
    private ImageView ivBannerService;
    private WebView webView;
    private Button btnRegister;
    private ImageView ivHome;
    private LinearLayout llPrayer;
    private LinearLayout llEvents;
    private LinearLayout llServices;
    private LinearLayout llDonate;
    /**
     * Used only to check connectivity before a registration request is started.
     */
    private NetworkConnection networkConnection;
    /**
     * The registration form, kept in a field so the task's onPostExecute can close it after the
     * server replies.
     */
    private Dialog dialog;
    private TextView tvTExtHeader;
    private ImageLoader webImageLoader;
    private MasjidImageLoader imageLoader;


    /**
     * These form fields are set by dialogForRegistration and read by
     * RegistrationAsyncTask.onPreExecute, so they stay null until the form has been built.
     */
    private EditText etFirstname;
    private EditText etEmail;
    private EditText etMobile;
    private TextView tvAppLabel;

    private TextView tvServiceText;


    private LinearLayout llBannerDetailContainer;

    /**
     * The last task started from the form, null until a valid submit; onDestroy reads it to stop
     * the request.
     */
    private RegistrationAsyncTask registrationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        initComponents();
        initListiners();
        initSideBar();
        Intent intentExtra = getIntent();
        // "ServiceDetail" is rendered as UTF-8 HTML, not plain text, so markup in it is laid out
        // by the WebView.
        tvServiceTitle.setText(intentExtra.getStringExtra("ServiceTitle"));
        String data = intentExtra.getStringExtra("ServiceDetail");
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        // Starts zoomed far out with pinch and built-in zoom allowed, and with the default font
        // size raised to 20.
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultFontSize(20);


        imageLoader = new MasjidImageLoader(this);
        webImageLoader = new ImageLoader(this);
        try {
            // getStringExtra gives null when the extra is absent, so toString() throws; the catch
            // below only logs it and the banner keeps its layout image.
            String url = intentExtra.getStringExtra("ServiceBannerImage").toString();
            webImageLoader.DisplayImage(url, ivBannerService);
        } catch (Exception e) {
            System.out.println("Error :  Image URL " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (registrationTask != null) {
            // With cancel(false) a running post still finishes, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so no message dialog is opened on the closing
            // screen.
            registrationTask.cancel(false);
            registrationTask.progressDialog.dismiss();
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
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);
        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        btnRegister = (Button) findViewById(R.id.btn_register_volunter_service);
        ivBannerService = (ImageView) findViewById(R.id.iv_banner_service_detail);
        webView = (WebView) findViewById(R.id.webview_servide_detail);

        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));
        tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
        llBannerDetailContainer = (LinearLayout) findViewById(R.id.ll_banner_detail_container);

        /*Inner Header Code */
        if (SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() != 0 && !SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)) {
            tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
        }
        if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() != 0 && !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)) {
            // An alpha is applied only when above zero: "0.6" gives 60% opacity, while "0" or a
            // negative value leaves the view as laid out; text that isn't a number throws
            // NumberFormatException.
            if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) > 0.0f)
                tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
        }
        if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() != 0 && !SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)) {
            tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
        }

        /*Home Banner Code */
        if (SPMasjid.getValue(this, "home_banner_navigation_BackColor").length() != 0 && !SPMasjid.getValue(this, "home_banner_navigation_BackColor").equalsIgnoreCase(null)) {
            llBannerDetailContainer.setBackgroundColor(Color.parseColor(SPMasjid.getValue(this, "home_banner_navigation_BackColor")));
        }
        if (SPMasjid.getValue(this, "home_banner_navigation_BackAlpha").length() != 0 && !SPMasjid.getValue(this, "home_banner_navigation_BackAlpha").equalsIgnoreCase(null)) {
            if (Float.parseFloat(SPMasjid.getValue(this, "home_banner_navigation_BackAlpha")) > 0.0f)
                llBannerDetailContainer.setAlpha(Float.parseFloat(SPMasjid.getValue(this, "home_banner_navigation_BackAlpha")));
        }
        if (SPMasjid.getValue(this, "home_banner_navigation_ForeColor").length() != 0 && !SPMasjid.getValue(this, "home_banner_navigation_ForeColor").equalsIgnoreCase(null)) {
            tvServiceTitle.setTextColor(Color.parseColor(SPMasjid.getValue(this, "home_banner_navigation_ForeColor")));
        }

        /* Application Button UI Code */
        if (SPMasjid.getValue(this, "application_btn_BackColor").length() != 0 && !SPMasjid.getValue(this, "application_btn_BackColor").equalsIgnoreCase(null)) {
            btnRegister.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_BackColor")));
        }
        if (SPMasjid.getValue(this, "application_btn_alpha").length() != 0 && !SPMasjid.getValue(this, "application_btn_alpha").equalsIgnoreCase(null)) {
            if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha")) > 0.0f)
                btnRegister.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha")));
        }
        if (SPMasjid.getValue(this, "application_btn_ForeColor").length() != 0 && !SPMasjid.getValue(this, "application_btn_ForeColor").equalsIgnoreCase(null)) {
            btnRegister.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_ForeColor")));
        }

    }

    private void initListiners() {
        // Home and prayer behave alike: they hand RESULT_OK, with an Intent naming
        // ServiceActivity, back to whatever started this screen, then close it.
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceDetailActivity.this, ServiceActivity.class);
                ServiceDetailActivity.this.setResult(RESULT_OK, intent);
                ServiceDetailActivity.this.finish();
            }
        });
        llPrayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceDetailActivity.this, ServiceActivity.class);
                ServiceDetailActivity.this.setResult(RESULT_OK, intent);
                ServiceDetailActivity.this.finish();
            }
        });
        llEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Events starts a new screen and finishes this one, so Back from events skips this
                // detail page.
                Intent intent = new Intent(ServiceDetailActivity.this, EventActivity.class);
                ServiceDetailActivity.this.startActivity(intent);
                ServiceDetailActivity.this.finish();
            }
        });
        llServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike home, services opens a new ServiceActivity instead of returning a result.
                Intent intent = new Intent(ServiceDetailActivity.this, ServiceActivity.class);
                ServiceDetailActivity.this.startActivity(intent);
                ServiceDetailActivity.this.finish();
            }
        });
        llDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid; any
                // other value opens nothing, yet finish still runs, so the user lands on the
                // previous screen.
                if (SPMasjid.getIntValue(ServiceDetailActivity.this, "donation_type") == 0) {
                    Intent intent = new Intent(ServiceDetailActivity.this, DonateActivity.class);
                    ServiceDetailActivity.this.startActivity(intent);
                } else if (SPMasjid.getIntValue(ServiceDetailActivity.this, "donation_type") == 1) {
                    Intent intent = new Intent(ServiceDetailActivity.this, DonateReasonGrid.class);
                    ServiceDetailActivity.this.startActivity(intent);
                }
                ServiceDetailActivity.this.finish();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register button goes to ContactUsListActivity rather than to
                // dialogForRegistration.
                Intent intent = new Intent(ServiceDetailActivity.this, ContactUsListActivity.class);
                ServiceDetailActivity.this.startActivity(intent);
                ServiceDetailActivity.this.finish();
            }
        });
    }

    protected void dialogForRegistration() {

        // Each call builds a new Dialog and rebinds the form fields, so the task always reads the
        // form built last.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_registration);

        tvTExtHeader = (TextView) dialog.findViewById(R.id.tv_text_header);

        etFirstname = (EditText) dialog.findViewById(R.id.et_name);
        etEmail = (EditText) dialog.findViewById(R.id.et_email);
        etMobile = (EditText) dialog.findViewById(R.id.et_mobile);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btnCancal = (Button) dialog.findViewById(R.id.btn_cancal);

        tvTExtHeader.setText("Become a volunteer");

        // One set of header keys styles the title and both buttons; unlike initComponents, the
        // alpha here is applied without a positive check, so a stored "0" makes all three fully
        // transparent.
        if (SPMasjid.getValue(this, "header_BackColor").length() != 0 && !SPMasjid.getValue(this, "header_BackColor").equalsIgnoreCase(null)) {
            tvTExtHeader.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "header_BackColor")));
            btnSubmit.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "header_BackColor")));
            btnCancal.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "header_BackColor")));
        }
        if (SPMasjid.getValue(this, "header_BackAlpha").length() != 0 && !SPMasjid.getValue(this, "header_BackAlpha").equalsIgnoreCase(null)) {
            tvTExtHeader.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "header_BackAlpha")));
            btnSubmit.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "header_BackAlpha")));
            btnCancal.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "header_BackAlpha")));
        }
        if (SPMasjid.getValue(this, "header_ForeColor").length() != 0 && !SPMasjid.getValue(this, "header_ForeColor").equalsIgnoreCase(null)) {
            tvTExtHeader.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "header_ForeColor")));
            btnSubmit.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "header_ForeColor")));
            btnCancal.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "header_ForeColor")));
        }

        // The listeners are attached after show(), but no click is handled until this method
        // returns on the UI thread, so they are in place first.
        dialog.show();

        btnCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. The empty checks use the raw
                // text while the phone check trims it: " 0123456789 " passes at ten characters, "
                // " passes the empty check but fails on length, and "12345" fails.
                if (etFirstname.getText().toString().length() == 0) {
                    showMsgDialog("Please enter first name");
                } else if (etEmail.getText().toString().length() == 0) {
                    showMsgDialog("Please enter E-mail.");
                } else if (!EmailValidator.isValid(etEmail.getText().toString())) {
                    showMsgDialog("please enter valid E-mail.");
                } else if (etMobile.getText().toString().length() == 0) {
                    showMsgDialog("Please enter phone number.");
                } else if (etMobile.getText().toString().trim().length() != 10) {
                    showMsgDialog("Please enter valid phone number.");
                } else {
                    // When offline, only a toast appears and the form stays open for another try;
                    // the started task is kept so onDestroy can cancel it.
                    if (networkConnection.isOnline(getApplicationContext())) {
                        (registrationTask = new RegistrationAsyncTask()).execute();
                    } else {
                        Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Inside the listener, the dialog parameter hides the field of the same name, so OK closes
     * only this message, not the registration form.
     */
    public void showMsgDialog(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.cancel();
                            }
                        }).create().show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker;
     * AsyncTask makes the fields set in one step visible to the next.
     */
    class RegistrationAsyncTask extends AsyncTask<Void, Void, Void> {

        private String response;
        private ArrayList<NameValuePair> urlParameter;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            urlParameter = new ArrayList<NameValuePair>();
            // A fixed masjid_id and the type "service" go with every sign-up; name, email and
            // mobile are sent exactly as typed, without trimming.
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            urlParameter.add(new BasicNameValuePair("firstname", etFirstname.getText().toString()));
            urlParameter.add(new BasicNameValuePair("email", etEmail.getText().toString()));
            urlParameter.add(new BasicNameValuePair("mobile", etMobile.getText().toString()));
            urlParameter.add(new BasicNameValuePair("type", "service"));

            // The progress dialog exists only once onPreExecute has run, so progressDialog is null
            // before that.
            progressDialog = new ProgressDialog(ServiceDetailActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            Log.v("URL PArameter Registration", "" + urlParameter);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            response = CustomHttpClient.executeHttpPost(WebUrl.SignUpVoluentierUrl, urlParameter);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed first so it goes away whatever the outcome below.
            progressDialog.dismiss();

            try {
                if (response != null) {
                    Log.v("Response=", response);
                    JSONObject object = new JSONObject(response);

                    // optBoolean gives false when "status" is missing. Both branches show the
                    // server's "message" (optString gives "" if absent) and close the form, so
                    // success and failure differ only in that text.
                    boolean status = object.optBoolean("status");
                    if (status) {
                        showMsgDialog(object.optString("message"));
                        dialog.dismiss();
                    } else {
                        showMsgDialog(object.optString("message"));
                        dialog.dismiss();
                    }
                } else {
                    // A null reply leaves the form open so the user can submit again.
                    Toast.makeText(ServiceDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // A reply that isn't valid JSON also ends here, with the same toast and the form
                // still open.
                e.printStackTrace();
                Toast.makeText(ServiceDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
