/*
 * Collects a contact message and posts it to the server for one subject. onCreate builds the
 * views, styles them from values saved in SPMasjid and wires navigation. The subject id comes from
 * the launching intent. Pressing submit checks the fields in a fixed order. Only when all checks
 * pass and the device is online does it start ContactUsAsyncTask. That task reads the fields and
 * shows a progress dialog on the UI thread, posts in the background, then shows the server's
 * message; on success, closing that dialog closes the screen. The running task is kept in
 * contactTask so onDestroy can stop it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.GetSubjectAdapter;
import com.pelderel.tajweedmasjid.pojo.SubjectPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.EmailValidator;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/*
 * It is used for sending a contact message
 */

@SuppressLint("NewApi")
public class ContactUsActivity extends BaseActivity {

    private Button btnSubmit;
    private LinearLayout  llPrayer, llEvents, llServices,
            llDonate;
    private EditText etName, etComment,etEmail, etContact;
    private ImageView ivHome;
    private ArrayList<SubjectPojo> alSubject;
    private GetSubjectAdapter adapter;
    private SubjectPojo pojo;
    private Spinner spnSubject;
    private NetworkConnection networkConnection;
    private ShowDialog showMessage;
    private TextView tvAppLabel,tvServiceText;
    /**
     * Holds the subject sent with the message; it stays 0 when the launching intent has no
     * subject_id.
     */
    private long subjectId;
    /**
     * Null until the first valid submit; each later submit replaces it, so onDestroy only reaches
     * the latest task.
     */
    private ContactUsAsyncTask contactTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initComponents();
        initListiners();
        initSideBar();
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (contactTask != null) {
            // cancel(false) does not interrupt the HTTP call already running, but the AsyncTask
            // then skips onPostExecute, so no dialog or toast is shown for a closed screen.
            contactTask.cancel(false);
            // Dismissed here because onPostExecute will no longer run to close it, and a dialog
            // still showing after its activity is destroyed leaks its window.
            contactTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /*
     * Used for initializing variables
     */
    private void initComponents() {
        networkConnection=new NetworkConnection();
        showMessage=new ShowDialog();

        ivHome=(ImageView)findViewById(R.id.iv_home);
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);


        etName = (EditText) findViewById(R.id.et_contact_name);
        etEmail = (EditText) findViewById(R.id.et_contact_email);
        etComment = (EditText) findViewById(R.id.et_contact_comment);
        etContact = (EditText) findViewById(R.id.et_contact);
        spnSubject = (Spinner) findViewById(R.id.spn_subject);
        btnSubmit = (Button) findViewById(R.id.btn_contact_submit);

        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
        tvAppLabel.setText(SPMasjid.getValue(this,
                "masjid_name"));

        // The subject is fixed by the list screen that launched this one, so the picker stays
        // hidden.
        spnSubject.setVisibility(View.GONE);

        // getExtras returns null when the intent carries no extras; the NullPointerException from
        // getLong is swallowed and subjectId keeps 0, the same value getLong gives for a missing
        // key.
        try{
            Bundle extra=getIntent().getExtras();
            subjectId=extra.getLong("subject_id",0);

        }catch (Exception e){

        }

        // inner header button changes
        if (SPMasjid.getValue(ContactUsActivity.this, "inner_header_navigation_BackColor").length() != 0 && !SPMasjid.getValue(ContactUsActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)) {

            // Colors are saved as strings and turned into ints by Color.parseColor, for example
            // "#FF0000" for red.
            tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
                    getApplicationContext(),
                    "inner_header_navigation_BackColor")));

        }
        // The alpha is applied only when the saved text parses to a number above zero: "0.5" makes
        // the header half transparent, while "0" keeps the layout's own alpha.
        if (SPMasjid.getValue(ContactUsActivity.this, "inner_header_navigation_BackAlpha").length() != 0 && !SPMasjid.getValue(ContactUsActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)
                && (Float.parseFloat(SPMasjid.getValue(
                getApplicationContext(),
                "inner_header_navigation_BackAlpha"))) > 0) {

            tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(
                    getApplicationContext(),
                    "inner_header_navigation_BackAlpha")));

        }

        if (SPMasjid.getValue(ContactUsActivity.this, "inner_header_navigation_ForeColor").length() != 0 && !SPMasjid.getValue(ContactUsActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)) {

            tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(),
                    "inner_header_navigation_ForeColor")));

        }

        // Application button colors
        if (SPMasjid.getValue(ContactUsActivity.this, "application_btn_BackColor").length() != 0 && !SPMasjid.getValue(ContactUsActivity.this, "application_btn_BackColor").equalsIgnoreCase(null)) {

            // The same saved-setting pattern styles the submit button: background color, then
            // alpha, then text color.
            btnSubmit.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(),
                    "application_btn_BackColor")));
        }

        if (SPMasjid.getValue(ContactUsActivity.this, "application_btn_alpha").length() != 0 && !SPMasjid.getValue(ContactUsActivity.this, "application_btn_alpha").equalsIgnoreCase(null)
                && (Float.parseFloat(SPMasjid.getValue(
                getApplicationContext(),
                "application_btn_alpha"))) > 0) {

            btnSubmit.setAlpha(Float.parseFloat(SPMasjid.getValue(
                    getApplicationContext(), "application_btn_alpha")));

        }
        if (SPMasjid.getValue(ContactUsActivity.this, "application_btn_ForeColor").length() != 0 && !SPMasjid.getValue(ContactUsActivity.this, "application_btn_ForeColor").equalsIgnoreCase(null)) {

            btnSubmit.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(),
                    "application_btn_ForeColor")));

        }

    }


    /*
     * Used for initializing Listeners
     */
    private void initListiners() {

        // ivHome listener
        ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactUsActivity.this,
                        HomeActivity.class);
                // Goes back to the home screen and closes this one, so this screen is not left on
                // the back stack.
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

        tvAppLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the masjid name only closes this screen, returning to whatever started
                // it.
                finish();

            }
        });

        // Prayer listener
        llPrayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactUsActivity.this,
                        HomeActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

        // Events listener
        llEvents.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(ContactUsActivity.this, EventActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Services listener
        llServices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(ContactUsActivity.this, ServiceActivity.class);
                startActivity(intent);
                finish();

            }
        });



        // Donation listener
        llDonate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;


                // donation_type 0 opens the single donation form and 1 opens the grid of reasons.
                // Any other value starts nothing, but the screen still closes below.
                if(SPMasjid.getIntValue(ContactUsActivity.this,"donation_type")==0){
                    intent = new Intent(ContactUsActivity.this,
                            DonateActivity.class);
                    startActivity(intent);
                }else if(SPMasjid.getIntValue(ContactUsActivity.this,"donation_type")==1){
                    intent = new Intent(ContactUsActivity.this,
                            DonateReasonGrid.class);
                    startActivity(intent);
                }

                finish();
            }
        });

        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                subjectId = alSubject.get(position).getSubjectId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure is the only message shown: with
                // both email and name empty, only the email prompt appears. The request starts
                // only when every field passes and the device is online.
                if (etEmail.getText().toString().length() == 0) {
                    showMessage.showMsg(ContactUsActivity.this, "Please Enter E-mail Id.");
                }else if (!EmailValidator.isValid(etEmail.getText().toString())) {
                    showMessage.showMsg(ContactUsActivity.this,"Please Enter Valid E-mail.");
                }else if (etName.getText().toString().length() == 0) {
                    showMessage.showMsg(ContactUsActivity.this, "Please Enter Name.");
                } else if (etContact.getText().toString().length() == 0) {
                    showMessage
                            .showMsg(ContactUsActivity.this, "Please Enter Contact Number.");
                } else if (etComment.getText().toString().length() == 0) {
                    showMessage
                            .showMsg(ContactUsActivity.this, "Please Enter Comment.");
                }
                else {
                    // call asynctask
                    if (networkConnection.isOnline(getApplicationContext())) {
                        (contactTask = new ContactUsAsyncTask()).execute();
                    } else {
                        Toast.makeText(getBaseContext(),"Please check your network connection.",   Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /*
     * Used for posting contact
     */
    class ContactUsAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written by doInBackground and read in onPostExecute; AsyncTask makes the write visible
         * on the UI thread. It is null when the post returns nothing.
         */
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair> urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Parameters are gathered here because onPreExecute runs on the UI thread, where the
            // EditTexts can be read; doInBackground sees only this list.
            urlParameter = new ArrayList<NameValuePair>();
            // masjid_id is sent as the fixed value 48. subject_id is the long turned into text, so
            // a subject of 7 is sent as "7".
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            urlParameter.add(new BasicNameValuePair("subject_id", "" + subjectId));
            urlParameter.add(new BasicNameValuePair("email", etEmail.getText()
                    .toString()));
            urlParameter.add(new BasicNameValuePair("name", etName.getText().toString()));
            urlParameter.add(new BasicNameValuePair("contact_number", etContact.getText().toString()));

            urlParameter.add(new BasicNameValuePair("message", ""
                    + etComment.getText().toString()));

            Log.v("urlParameter", "" + urlParameter);
            progressDialog = new ProgressDialog(ContactUsActivity.this);
            progressDialog.setMessage("Loading...");
            // The dialog is shown before the background post starts and is closed first thing in
            // onPostExecute, so every outcome closes it.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Blocks the worker thread until the post returns the body as a string, or null when
            // there is no response.
            response = CustomHttpClient.executeHttpPost(WebUrl.Save_ContactAS,
                    urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (response != null) {
                    // A body that is not JSON makes this constructor throw, which the catch below
                    // reports as a network error, the same as a null response.
                    JSONObject jsobj = new JSONObject(response);

                    // optBoolean gives false when "status" is missing or not a boolean, so such
                    // replies take the failure branch and show the server's message.
                    boolean _status = jsobj.optBoolean("status");

                    if (_status) {

                        // On success the server's message is shown in a dialog, and pressing OK
                        // closes the screen, dropping the entered text.
                        new AlertDialog.Builder(ContactUsActivity.this).setMessage(jsobj.optString("message")).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }}).create().show();

                    } else {
                        showMessage.showMsg(ContactUsActivity.this,
                                jsobj.optString("message"));
                    }
                } else {
                    Toast.makeText(ContactUsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ContactUsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
