/*
 * Shows a paged list of masjid updates loaded from the server, which grows as the user scrolls
 * near the end, and each item opens a detail screen. onCreate looks up the views and styles the
 * header, attaches the listeners, and starts the first ServiceAsyncTask when online. Each task
 * sends the current pageCount, appends the returned items to alService, and either creates the
 * adapter or notifies it. pageCount and canSend are shared by the scroll listener and the task,
 * and together they let at most one scroll-triggered page request run at a time. A RESULT_OK from
 * the detail screen finishes this screen as well.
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

import com.pelderel.tajweedmasjid.adapter.ServiceAdapter;
import com.pelderel.tajweedmasjid.pojo.ServicePojo;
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
public class MasjidUpdateActivity extends BaseActivity {

	private ImageView ivHome;
	
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	
	private ListView listView;
	
	private ServiceAdapter adapterService;
	/**
	 * Grows page by page and is never cleared; item clicks read from it by list position.
	 */
	private ArrayList<ServicePojo> alService = new ArrayList<ServicePojo>();
	
	private TextView tvAppLabel, tvServiceText;
	
	/**
	 * pageCount is the next page_number to send, starting at 0. canSend gates scroll loading: it
	 * is false until the first page arrives, while a request is in flight and after an empty page
	 * or a parse error.
	 */
	private int pageCount = 0;
	private boolean canSend = false;
	private ServiceAsyncTask serviceTask;
	
	private NetworkConnection networkConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masjid_update);
		
		initComponents();
		initListiners();
		initSideBar();
		
		// Without a network the first page is never requested. canSend then stays false, so
		// scrolling will not request a page either.
		if (networkConnection.isOnline(getApplicationContext()))
			(serviceTask = new ServiceAsyncTask()).execute();
		else
			Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (serviceTask != null) {
			serviceTask.cancel(false);
			serviceTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initComponents() {
		networkConnection = new NetworkConnection();
		
		ivHome = (ImageView) findViewById(R.id.iv_home);
		
		listView = (ListView) findViewById(R.id.listView);
		
		llPrayer=(LinearLayout) findViewById(R.id.ll_prayer);
		llEvents=(LinearLayout) findViewById(R.id.ll_events);
		llServices=(LinearLayout) findViewById(R.id.ll_services);
		llDonate=(LinearLayout) findViewById(R.id.ll_donate);
		
		tvAppLabel=(TextView) findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(MasjidUpdateActivity.this, "masjid_name"));
		tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
		
		// The header's colors come from stored preference strings, which must be in a form
		// Color.parseColor accepts. Its alpha is applied only when the stored value parses to a
		// number above 0.
		if (SPMasjid.getValue(MasjidUpdateActivity.this, "inner_header_navigation_BackColor").length() != 0 && !SPMasjid.getValue(MasjidUpdateActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		if (SPMasjid.getValue(MasjidUpdateActivity.this, "inner_header_navigation_BackAlpha").length() != 0 && !SPMasjid.getValue(MasjidUpdateActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null) &&
				Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))>0)
			tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		if (SPMasjid.getValue(MasjidUpdateActivity.this, "inner_header_navigation_ForeColor").length() != 0 && !SPMasjid.getValue(MasjidUpdateActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(),"inner_header_navigation_ForeColor")));
	}
	
	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped item's title, detail and banner image as extras. Request code
				// 0 lets onActivityResult finish this screen when the detail screen returns
				// RESULT_OK.
				Intent intent = new Intent(MasjidUpdateActivity.this, MasjidUpdateDetailActivity.class);
				intent.putExtra("ServiceTitle", alService.get(position).getTitle());
				intent.putExtra("ServiceDetail", alService.get(position).getDetail());
				intent.putExtra("ServiceBannerImage", alService.get(position).getBannerImage());
				startActivityForResult(intent, 0);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			// Called many times during a scroll. With 20 items loaded, the next page is requested
			// once the first visible row index passes 12 (20 - 8). Paging also needs more than 10
			// items in the list, so a first page of 10 or fewer never triggers it.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page when nearing the end of the list
				if (firstVisibleItem > totalItemCount - 8 && canSend && totalItemCount > 10) {
					// Cleared before the request so the many onScroll calls during one scroll
					// start only one load; a loaded page, or a request that could not be made,
					// sets it true again.
					canSend = false;
					
					if (networkConnection.isOnline(getApplicationContext()))
						(serviceTask = new ServiceAsyncTask()).execute();
					else {
						canSend = true;
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MasjidUpdateActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		// Services is this screen, so the tap does nothing and the user stays here.
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid. Any
				// other value opens nothing, but this screen still finishes.
				if (SPMasjid.getIntValue(MasjidUpdateActivity.this, "donation_type")==0) {
					Intent intent=new Intent(MasjidUpdateActivity.this, DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(MasjidUpdateActivity.this, "donation_type")==1) {
					Intent intent=new Intent(MasjidUpdateActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK acts, and it closes this screen after the detail
		// screen has closed.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0: 
					finish();
					break;
	
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads one page. Its progress dialog is kept in a field so that onDestroy can dismiss it.
	 */
	class ServiceAsyncTask extends AsyncTask<Void, Void, Void> {

		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private JSONObject jsObject;
		private ServicePojo pojo;

		protected void onPreExecute() {
			super.onPreExecute();
			
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			// pageCount is read here on the main thread before the request goes out. For example,
			// the first request sends "0", and after a successful page the next one sends "1".
			urlParameter.add(new BasicNameValuePair("page_number", "" + pageCount));
			
			Log.v("urlParameter", "" + urlParameter);
			
			progressDialog = new ProgressDialog(MasjidUpdateActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and only stores the raw response, which is null when no
			// response came back.
			response = CustomHttpClient.executeHttpPost(WebUrl.MasjidUpdate, urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes on success and failure alike.
			progressDialog.dismiss();

			try {
				if (response != null) {
					Log.v("Response", "" + response);
					JSONObject jObject = new JSONObject(response);
					if (jObject.optBoolean("status")==true) {
						JSONArray jArray = jObject.optJSONArray("result");
						
						// Each page is added to alService after the ones before it, e.g. page 1
						// follows page 0.
						for (int i = 0; i < jArray.length(); i++) {
							jsObject=jArray.optJSONObject(i);
							
							pojo=new ServicePojo();
							// The JSON keys differ from the setter names here: "details" feeds
							// setDetail and "poster_image" feeds setBannerImage.
							pojo.setId(jsObject.optInt("id"));
							pojo.setTitle(jsObject.optString("title"));
							pojo.setDetail(jsObject.optString("details"));
							pojo.setDetailNoTag(jsObject.optString("detailnotag"));
							pojo.setLogoImage(jsObject.optString("logo_image"));
							pojo.setBannerImage(jsObject.optString("poster_image"));
							
							alService.add(pojo);
						}
						
						// The first successful page creates the adapter over alService. Later
						// pages only notify it, so the list is not replaced and does not jump back
						// to the top.
						if (adapterService == null) {
							adapterService=new ServiceAdapter(MasjidUpdateActivity.this, alService);
							listView.setAdapter(adapterService);
						} else
							adapterService.notifyDataSetChanged();
						
						// Only a true status advances the page, and a page with items re-enables
						// paging. An empty page or parse error leaves canSend false, so scrolling
						// requests no further pages; after a false status a later scroll tries again.
						pageCount++;
						canSend = jArray.length() > 0;
					} else
						canSend = true;
				} else {
					// A null response re-enables paging so that a later scroll can retry, and it
					// shows a network error.
					canSend = true;
					Toast.makeText(MasjidUpdateActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				// A parse failure is only printed, with no toast, unlike the null-response case.
				e.printStackTrace();
			}
		}
	};
}
