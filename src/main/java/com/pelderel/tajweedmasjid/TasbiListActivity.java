/*
 * Shows a list of tasbih entries fetched from the server and lets the user open one or jump to
 * other sections of the app. onCreate finds the views, applies header colours saved in SPMasjid
 * and attaches listeners. If the device is online it then starts TasbiAsyncTask, which posts to
 * WebUrl.GET_TASBI_URL off the main thread, parses the JSON array into TasbiPojo objects kept in
 * alTasbi, and puts a TasbiAdapter on the list. The item click listener and onResume both read
 * alTasbi, which stays null until a response has been parsed. The running task is kept in
 * tasbihTask so onDestroy can stop it and close its dialog.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.TasbiAdapter;
import com.pelderel.tajweedmasjid.imageloader.MasjidImageLoader;
import com.pelderel.tajweedmasjid.pojo.TasbiPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TasbiListActivity extends BaseActivity {

	private NetworkConnection networkConnection;
	private LayoutInflater inflater;
	private ListView lvTasbi;
	private TextView tvAppLabel, tvEventText;

	private LinearLayout llParent, llPrayer, llEvents, llServices, llDonate;
	private MasjidImageLoader imageLoader;
	private int pageCount = 0;

	private ImageView ivHome;
	private String nextDate;
	
	/**
	 * Replaced with a fresh list on each parsed response and null before that, so onResume checks
	 * it before rebuilding the adapter.
	 */
	private ArrayList<TasbiPojo> alTasbi;

	/**
	 * Set only when onCreate starts a request, so it stays null when the device was offline and
	 * onDestroy then skips the cancel.
	 */
	private TasbiAsyncTask tasbihTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasbi_list);

		// Must run before initListiners and the network check, because those use the views and the
		// networkConnection created here.
		initComponents();
		initListiners();

		initSideBar();

		/***********  When Network are Available ***************/
		if (networkConnection.isOnline(getApplicationContext())) {
              (tasbihTask = new TasbiAsyncTask()).execute();
		} else {
			// Offline: no task is started and nothing here retries, so the list stays empty and
			// alTasbi stays null.
			Toast.makeText(getBaseContext(),
					"Please check your network connection.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (tasbihTask != null) {
			// With cancel(false) doInBackground may still finish its request, but AsyncTask then
			// calls onCancelled instead of onPostExecute, so the list of a destroyed screen is
			// never touched.
			tasbihTask.cancel(false);
			// The dialog already exists here because onPreExecute runs inside execute(), before
			// tasbihTask is used.
			tasbihTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);

		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);

		inflater = getLayoutInflater();

		lvTasbi = (ListView) findViewById(R.id.lv_tasbi_list);

		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvEventText = (TextView) findViewById(R.id.tv_event_text);
		tvAppLabel.setText(SPMasjid.getValue(TasbiListActivity.this,
				"masjid_name"));

		// Each saved header value is applied only when it is non-empty, and Color.parseColor
		// throws IllegalArgumentException on a malformed colour string such as "#12".
		if (SPMasjid.getValue(TasbiListActivity.this,
				"inner_header_navigation_BackColor").length() != 0
				&& !SPMasjid.getValue(TasbiListActivity.this,
						"inner_header_navigation_BackColor").equalsIgnoreCase(
						null)) {
			tvEventText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(),
					"inner_header_navigation_BackColor")));
		}

		// Alpha is applied only when it parses to a number above 0, so "0" or a negative value
		// keeps the layout's alpha, and a non-numeric value throws NumberFormatException out of
		// onCreate.
		if (SPMasjid.getValue(TasbiListActivity.this,
				"inner_header_navigation_BackAlpha").length() != 0
				&& !SPMasjid.getValue(TasbiListActivity.this,
						"inner_header_navigation_BackAlpha").equalsIgnoreCase(
						null)
				&& Float.parseFloat(SPMasjid.getValue(getApplicationContext(),
						"inner_header_navigation_BackAlpha")) > 0) {
			tvEventText.setAlpha(Float.parseFloat(SPMasjid.getValue(
					getApplicationContext(),
					"inner_header_navigation_BackAlpha")));
		}

		if (SPMasjid.getValue(TasbiListActivity.this,
				"inner_header_navigation_ForeColor").length() != 0
				&& !SPMasjid.getValue(TasbiListActivity.this,
						"inner_header_navigation_ForeColor").equalsIgnoreCase(
						null)) {
			tvEventText.setTextColor(Color.parseColor(SPMasjid.getValue(
					getApplicationContext(),
					"inner_header_navigation_ForeColor")));
		}

	}

	@SuppressLint("NewApi")
	private void initListiners() {

		ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Goes back to HomeActivity and closes this screen so it does not stay on the back
            	// stack.
            	startActivity(new Intent(TasbiListActivity.this,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
            }
        });

		
		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TasbiListActivity.this,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TasbiListActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TasbiListActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid; any
				// other value opens nothing, but the screen still finishes.
				if (SPMasjid
						.getIntValue(TasbiListActivity.this, "donation_type") == 0) {
					Intent intent = new Intent(TasbiListActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(TasbiListActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(TasbiListActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});

		lvTasbi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes alTasbi directly, which lines up because the list's adapter
				// is built from that same list; the chosen TasbiPojo is passed as a Serializable
				// extra under the key "Tabihat".
				startActivity(new Intent(TasbiListActivity.this, TasbiActivity.class).putExtra("Tabihat", (Serializable) alTasbi.get(position)));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 0 and RESULT_OK closes this screen too.
		if (resultCode == RESULT_OK && requestCode == 0) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
	 * the response field carries the server reply between them.
	 */
	class TasbiAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private String response;
		private TasbiAdapter adapter;
		private TasbiPojo pojo;
		private JSONObject jsObject;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter = new ArrayList<NameValuePair>();

			// The request body holds only this fixed masjid_id parameter.
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			Log.v("urlParameter",""+urlParameter);
			progressDialog = new ProgressDialog(TasbiListActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the network call runs here; everything that touches views waits for
			// onPostExecute.
			response = CustomHttpClient.executeHttpPost(WebUrl.GET_TASBI_URL,urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if (response != null) {
                    // The reply must be a JSON array of objects; optString gives "" and optLong
                    // gives 0 for missing keys, and any parse error is caught below, so no new
                    // adapter is set.
                    JSONArray jsonArray=new JSONArray(response);
					alTasbi=new ArrayList<TasbiPojo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                    	jsObject = jsonArray.optJSONObject(i);
						pojo=new TasbiPojo();
						pojo.setId(jsObject.optLong("id"));
						pojo.setEnglishName(jsObject.optString("name"));
						pojo.setEngDescription(jsObject.optString("description"));
						pojo.setArabicName(jsObject.optString("arabic_name"));
						pojo.setArabicDescription(jsObject.optString("arabic_descrip"));
						alTasbi.add(pojo);
					}
					adapter=new TasbiAdapter(TasbiListActivity.this,alTasbi);
					// Built over alTasbi so list positions match the indexes used by the item
					// click listener.
					lvTasbi.setAdapter(new TasbiAdapter(TasbiListActivity.this,alTasbi));
				} else {
					Toast.makeText(TasbiListActivity.this,
							"Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		// Rebuilds the adapter from the cached list without a new request; setAdapter(null)
		// detaches the old adapter first, and on the first resume alTasbi is usually still null
		// because the task has not finished yet.
		if (alTasbi!=null){
			lvTasbi.setAdapter(null);
			lvTasbi.setAdapter(new TasbiAdapter(TasbiListActivity.this,alTasbi));
		}
		super.onResume();
	}
}
