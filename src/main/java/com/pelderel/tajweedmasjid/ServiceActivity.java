/*
 * Shows the masjid's services as a list that loads page by page from a web service.
 * ServiceAsyncTask posts the masjid id and pageCount, parses the JSON reply into ServicePojo items
 * added to alService, and updates the adapter. Scrolling near the end of the list starts the next
 * page when canSend allows. Tapping an item opens ServiceDetailActivity with its title, detail and
 * banner image, and the bottom bar switches to other screens, closing this one.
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
public class ServiceActivity extends BaseActivity {
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	private TextView tvAppLabel, tvServiceText;
	private ImageView ivHome;
	private ListView listView;
	private ArrayList<ServicePojo> alService = new ArrayList<ServicePojo>();
	private ServiceAdapter adapterService;
	// Network Class
	private NetworkConnection networkConnection;
	
	/**
	 * pageCount is the next page to request. canSend blocks overlapping loads: it is false until a
	 * page arrives, cleared when a load starts, and set again after a page with items, or when the
	 * request could not be made or was refused.
	 */
	private int pageCount = 0;
	private boolean canSend = false;
	/**
	 * The task most recently started; onDestroy uses it to cancel a request still running.
	 */
	private ServiceAsyncTask serviceTask;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		initComponents();
		initListiners();
		initSideBar();
		// The first page is requested only when online; offline, canSend stays false and scrolling
		// starts nothing.
		if (networkConnection.isOnline(getApplicationContext())) {
			(serviceTask = new ServiceAsyncTask()).execute();
		} else {
			Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (serviceTask != null) {
			// cancel(false) lets the HTTP call finish, but a cancelled AsyncTask does not run
			// onPostExecute, so the reply is dropped. progressDialog is set in onPreExecute, which
			// runs when execute is called, so it is not null here.
			serviceTask.cancel(false);
			serviceTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		listView = (ListView) findViewById(R.id.listView);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvServiceText = (TextView) findViewById(R.id.tv_serviice_text);
		
		tvAppLabel.setText(SPMasjid.getValue(ServiceActivity.this, "masjid_name"));
		
		if(SPMasjid.getValue(ServiceActivity.this, "inner_header_navigation_BackColor").length() != 0 && 
				!SPMasjid.getValue(ServiceActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		
		if(SPMasjid.getValue(ServiceActivity.this, "inner_header_navigation_BackAlpha").length() != 0 && 
				!SPMasjid.getValue(ServiceActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null) &&
				Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) >0)
			tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		
		if(SPMasjid.getValue(ServiceActivity.this, "inner_header_navigation_ForeColor").length() != 0 && 
				!SPMasjid.getValue(ServiceActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));

	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes alService directly, which holds the items in the order the
				// adapter shows them. Request code 0 is the one onActivityResult checks.
				Intent intent = new Intent(ServiceActivity.this,ServiceDetailActivity.class);
				intent.putExtra("ServiceTitle", alService.get(position).getTitle());
				intent.putExtra("ServiceDetail", alService.get(position).getDetail());
				intent.putExtra("ServiceBannerImage", alService.get(position).getBannerImage());
				startActivityForResult(intent, 0);
				
			}
		});
		
		
		 listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The load fires only with more than 10 items, once the top row is within 8 of the
				// end. With 20 items it fires after position 12.
				if (firstVisibleItem > totalItemCount - 8 && canSend && totalItemCount > 10) {
					// Cleared before the task starts so further onScroll calls during the same
					// scroll do not start a second load.
					canSend=false;
					if (networkConnection.isOnline(getApplicationContext())) {
						(serviceTask = new ServiceAsyncTask()).execute();
					} else {
						canSend = true;
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		llEvents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ServiceActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() {
			
			// Already on the services screen, so this tab does nothing.
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid; with any
				// other value nothing opens, but the screen still closes.
				if(SPMasjid.getIntValue(ServiceActivity.this, "donation_type")==0){
					Intent intent = new Intent(ServiceActivity.this, DonateActivity.class);
					startActivity(intent);
				}else if(SPMasjid.getIntValue(ServiceActivity.this, "donation_type")==1){
					Intent intent = new Intent(ServiceActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
				
			}
		});
		
	}
	
	/**
	 * Fetches one page per execution: onPreExecute builds the parameters and shows a dialog,
	 * doInBackground posts off the main thread, and onPostExecute, back on the main thread, parses
	 * the reply and updates the list and paging state.
	 */
	class ServiceAsyncTask extends
			AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private ServicePojo pojo;
		private String response;
		private JSONObject jsObject;
				

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			urlParameter = new ArrayList<NameValuePair>();
			// The masjid id is fixed at 48; page_number is pageCount at the moment the task
			// starts, 0 for the first request.
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			urlParameter.add(new BasicNameValuePair("page_number", ""+pageCount));
			
			Log.v("urlParameter", ""+urlParameter);
			
			progressDialog = new ProgressDialog(ServiceActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			 // The reply is kept in a field for onPostExecute, which treats a null reply as a
			 // network error.
			 response = CustomHttpClient.executeHttpPost(WebUrl.ServiceUrl,urlParameter);
			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closed before parsing so the dialog goes even if parsing throws.
			progressDialog.dismiss();

			try {

				if (response != null) {
					Log.v("Response", response);
					JSONObject obj = new JSONObject(
							response);

					
					// The sync date is stored for any parsed reply, whatever its status; optString
					// gives an empty string when date is missing.
					SPMasjid.setValue(ServiceActivity.this, "service_sync_date", obj.optString("date"));

					// When status is false or missing, the list and pageCount are unchanged and
					// canSend is set again, so a later scroll asks for the page once more.
					if (obj.optBoolean("status")) {
						JSONArray arr = obj
								.optJSONArray("result");
						
						// Each page is added to alService, which the adapter shows. The item
						// click indexes alService, so both must stay in step.
						for(int i=0; i<arr.length(); i++){
							jsObject = arr.optJSONObject(i);
							pojo = new ServicePojo();
							pojo.setId(jsObject.optInt("id"));
							pojo.setTitle(jsObject.optString("title"));
							pojo.setDetail(jsObject.optString("details"));
							pojo.setDetailNoTag(jsObject.optString("detailnotag"));
							pojo.setLogoImage(jsObject.optString("logo_image"));
							pojo.setBannerImage(jsObject.optString("poster_image"));
							alService.add(pojo);
						}
						
						// The adapter is made on the first page with status true and wraps
						// alService itself, so later pages only need notifyDataSetChanged.
						if (adapterService == null) {
							adapterService = new ServiceAdapter(ServiceActivity.this, alService);
							listView.setAdapter(adapterService);
						} else
							adapterService.notifyDataSetChanged();
						// pageCount advances even on an empty page; after two pages with items it
						// is 2, the next page to ask for.
						pageCount++;
						// An empty page ends the list.
						canSend = arr.length() > 0;
						
					} else
						canSend = true;
				}else{
					canSend = true;
					Toast.makeText(ServiceActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				
				// Malformed JSON or a missing result array ends here; canSend stays false, so
				// scrolling requests no further page.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Closes this screen too when the detail screen started from an item returns RESULT_OK.
	    if (resultCode == RESULT_OK && requestCode == 0) {
		   finish();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}
}
