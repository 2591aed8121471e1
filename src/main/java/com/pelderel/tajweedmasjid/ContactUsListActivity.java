/*
 * Fetches the list of contact subjects from the server and shows it in a ListView. Tapping a
 * subject opens ContactUsActivity with that subject's id. The fetch starts at the end of
 * initComponents, before the listeners are wired. Its result only arrives later on the UI thread,
 * so the item-click listener is always attached by the time rows appear. alSubject and the adapter
 * are both built from the same response, which keeps list positions and list entries aligned. The
 * running task is kept in subjectTask so onDestroy can stop it.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.GetSubjectAdapter;
import com.pelderel.tajweedmasjid.pojo.SubjectPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * It is used for Contact with Subject
 */
@SuppressLint("NewApi")
public class ContactUsListActivity extends BaseActivity {

    private LinearLayout  llPrayer, llEvents, llServices,
            llDonate;

    private ImageView ivHome;
    private ArrayList<SubjectPojo> alSubject;
    private GetSubjectAdapter adapter;
    private SubjectPojo pojo;
    private ListView lvSubject;
    private NetworkConnection networkConnection;
    private ShowDialog showMessage;
    private EditText etName, etComment,etEmail, etContact;

    private TextView tvAppLabel,tvServiceText;
    private long subjectId;
    /**
     * Set only when the device was online at creation; it stays null otherwise, and onDestroy then
     * has nothing to cancel.
     */
    private GetSubjectAsyncTask subjectTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_list);
        initComponents();
        initListiners();
        initSideBar();
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes is cancelled, and its dialog closed with it.
        if (subjectTask != null) {
            // cancel(false) lets the HTTP call finish but stops onPostExecute from filling a list
            // on a closed screen.
            subjectTask.cancel(false);
            // onPostExecute will no longer run to close the dialog, so it is dismissed here to
            // avoid leaking its window.
            subjectTask.progressDialog.dismiss();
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
        lvSubject = (ListView) findViewById(R.id.lv_contact_us_list);
        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
        tvAppLabel.setText(SPMasjid.getValue(this,
                "masjid_name"));


        // inner header button changes
        if (SPMasjid.getValue(ContactUsListActivity.this, "inner_header_navigation_BackColor").length() != 0 && !SPMasjid.getValue(ContactUsListActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)) {

            // Header colors are saved as strings such as "#FF0000" and converted with
            // Color.parseColor.
            tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
                    getApplicationContext(),
                    "inner_header_navigation_BackColor")));

        }
        // The alpha is applied only when the saved text parses to a value above zero; "0" keeps
        // the layout's own alpha.
        if (SPMasjid.getValue(ContactUsListActivity.this, "inner_header_navigation_BackAlpha").length() != 0 && !SPMasjid.getValue(ContactUsListActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)
                && (Float.parseFloat(SPMasjid.getValue(
                getApplicationContext(),
                "inner_header_navigation_BackAlpha"))) > 0) {

            tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(
                    getApplicationContext(),
                    "inner_header_navigation_BackAlpha")));

        }

        if (SPMasjid.getValue(ContactUsListActivity.this, "inner_header_navigation_ForeColor").length() != 0 && !SPMasjid.getValue(ContactUsListActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)) {

            tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(),
                    "inner_header_navigation_ForeColor")));

        }


        // The list is requested once, when the screen is created. When offline, only a toast is
        // shown, and the list stays empty with no retry on this screen.
        if (networkConnection.isOnline(getApplicationContext())) {
            (subjectTask = new GetSubjectAsyncTask()).execute();
        } else {
            Toast.makeText(getBaseContext(),"Please check your network connection.",   Toast.LENGTH_SHORT).show();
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
                Intent intent = new Intent(ContactUsListActivity.this,HomeActivity.class);
                // Returns to the home screen and closes this one.
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });

        tvAppLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the masjid name closes this screen, returning to the screen beneath it.
                finish();

            }
        });

        // Prayer listener
        llPrayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactUsListActivity.this,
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
                intent = new Intent(ContactUsListActivity.this, EventActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Services listener
        llServices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(ContactUsListActivity.this, ServiceActivity.class);
                startActivity(intent);
                finish();

            }
        });



        // Donation listener
        llDonate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;


                // donation_type 0 opens the donation form and 1 opens the grid of reasons. Any
                // other value opens nothing, but this screen still closes.
                if(SPMasjid.getIntValue(ContactUsListActivity.this,"donation_type")==0){
                    intent = new Intent(ContactUsListActivity.this,
                            DonateActivity.class);
                    startActivity(intent);
                }else if(SPMasjid.getIntValue(ContactUsListActivity.this,"donation_type")==1){
                    intent = new Intent(ContactUsListActivity.this,
                            DonateReasonGrid.class);
                    startActivity(intent);
                }

                finish();
            }
        });

        // Rows exist only after the adapter is set from alSubject, so a tap always has a matching
        // entry at that position.
        lvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ContactUsListActivity.this,ContactUsActivity.class);
                // The chosen subject's id travels as the "subject_id" extra, which
                // ContactUsActivity reads back into its subjectId.
                intent.putExtra("subject_id",alSubject.get(position).getSubjectId());
                // This screen is not finished, so Back from the contact form returns to the
                // subject list.
                startActivity(intent);
            }
        });


    }


    /*
     * Used for getting Subject List
     */
    class GetSubjectAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Reused for each array element in the loop below.
         */
        private JSONObject jsObject;
        private String response;
        private ProgressDialog progressDialog;
        private ArrayList<NameValuePair>urlParameter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter=new ArrayList<NameValuePair>();
            // The only parameter is the fixed masjid_id 48, so every request asks for the same
            // subject list.
            urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
            Log.v("urlParameter", ""+urlParameter);
            progressDialog=new ProgressDialog(ContactUsListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread; the response body, or null, is read back in
            // onPostExecute.
            response=CustomHttpClient.executeHttpPost(WebUrl.GetContactSubject, urlParameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed before parsing, so the dialog goes away whether the reply succeeds, fails or
            // cannot be parsed.
            progressDialog.dismiss();
            try {
                if (response!=null) {
                    JSONObject jsobj=new JSONObject(response);

                    boolean _status=jsobj.optBoolean("status");

                    if(_status){
                        // optJSONArray returns null when "result" is missing or not an array. The
                        // length call then throws, and the catch reports a network error.
                        JSONArray jsonArray=jsobj.optJSONArray("result");
                        alSubject=new ArrayList<SubjectPojo>();
                        // Each element becomes one row: optInt gives 0 for a missing id, and
                        // optString gives "" for a missing title. For example,
                        // [{"id":3,"title":"General"}] yields one row titled General with id 3.
                        for (int i=0; i<jsonArray.length(); i++) {

                            jsObject=jsonArray.optJSONObject(i);
                            pojo=new SubjectPojo();

                            pojo.setSubjectId(jsObject.optInt("id"));
                            pojo.setSubjectName(jsObject.optString("title"));
                            alSubject.add(pojo);
                        }

                        // A fresh adapter over the new list replaces any earlier one, keeping rows
                        // and alSubject positions in step.
                        adapter = new GetSubjectAdapter(ContactUsListActivity.this, alSubject);

                        lvSubject.setAdapter(adapter);

                    }else{
                        // A false or missing status shows the server's own message instead of a
                        // list.
                        showMessage.showMsg(ContactUsListActivity.this, jsobj.optString("message"));
                    }
                } else {
                    Toast.makeText(ContactUsListActivity.this, "Network error", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                // Malformed JSON and a missing result array both end here and show the same toast
                // as a null response.
                e.printStackTrace();
                Toast.makeText(ContactUsListActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
