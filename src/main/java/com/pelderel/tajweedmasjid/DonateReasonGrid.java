/*
 * Shows the donation screen, where a grid is filled with giving reasons fetched from the server.
 * onCreate inflates the layout, binds the views and themes them from saved settings, and wires the
 * navigation. It then starts one GetPaymentDetail task, but only when the device is online;
 * otherwise a toast is shown and the grid stays empty. The task posts its parameters in the
 * background. Back on the UI thread it stores the page text in donationPageText, turns each reason
 * into a ReasonPojo and hands the list to a ReasonGridAdapter. onDestroy cancels that task and
 * closes its progress dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.adapter.ReasonGridAdapter;
import com.pelderel.tajweedmasjid.pojo.ReasonPojo;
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
public class DonateReasonGrid extends BaseActivity{

	private NetworkConnection networkConnection;
	private ImageView ivHome;
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	
	private TextView tvAppLabel;
	private TextView  tvEventText;
	
	private EditText etDonationAmount;
	private Button btnPayNow;								
	
	ArrayList<ReasonPojo> listdata;
	public String donationPageText;				
	
	 
	private String currencyCode,ammount, createTime, platform, id, shortDescription, reasonValue ;
	
	private EditText etEmail;
	private GridView gridReason;
	private TextView tvDontionText;

	/**
	 * Holds the running fetch so onDestroy can cancel it; stays null when onCreate found no
	 * network.
	 */
	private GetPaymentDetail paymentDetailTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_donate_reason_grid);

	    initComponents();
		initListiners();
		initSideBar();
		
		// The fetch starts only after initComponents has created networkConnection and gridReason,
		// both of which this check and the task's onPostExecute rely on.
		if(networkConnection.isOnline( getApplicationContext() )){
			(paymentDetailTask = new GetPaymentDetail()).execute();
		}else{
              Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
              
		}
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (paymentDetailTask != null) {
			// cancel(false) lets a post already in doInBackground run to its end but stops
			// onPostExecute from running, so the grid is not touched after the screen is gone.
			paymentDetailTask.cancel(false);
			paymentDetailTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Initialize the componets
	 */
	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		
		gridReason = (GridView)findViewById(R.id.gridview_reason);
		btnPayNow = (Button) findViewById(R.id.btn_pay_now);
		
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		
		tvEventText=(TextView)findViewById(R.id.tv_event_text);
		tvAppLabel.setText( SPMasjid.getValue(this, "masjid_name") );
		
		// Each theme setting is applied only when its saved value is non-empty; colours go through
		// Color.parseColor, so the stored text must be a colour string it accepts, such as
		// #RRGGBB.
		if(SPMasjid.getValue(this, "inner_header_navigation_BackColor").length()!=0 
				&& !SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)){
			tvEventText.setBackgroundColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor"))));
		}
		// Alpha is applied only when the saved number is above 0, so a stored 0 keeps the default
		// instead of hiding the header; for example, 0.5 makes it half transparent.
		if(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length()!=0 
				&& !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)
				&& Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")))>0){
			tvEventText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		}
		if(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length()!=0 
				&& !SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)){
			tvEventText.setTextColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor"))));
		}
		
		// The pay button follows the same rules, taking its back colour, alpha and text colour
		// from the donate_btn settings.
		if(SPMasjid.getValue(this, "donate_btn_BackColor").length()!=0 
				&& !SPMasjid.getValue(this, "donate_btn_BackColor").equalsIgnoreCase(null)){
			btnPayNow.setBackgroundColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "donate_btn_BackColor"))));
		}
		if(SPMasjid.getValue(this, "donate_btn_alpha").length()!=0  && !SPMasjid.getValue(this, "donate_btn_alpha").equalsIgnoreCase(null)&& Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "donate_btn_alpha")))>0){
			btnPayNow.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "donate_btn_alpha")));
		}
		if(SPMasjid.getValue(this, "donate_btn_ForeColor").length()!=0 && !SPMasjid.getValue(this, "donate_btn_ForeColor").equalsIgnoreCase(null)){
			btnPayNow.setTextColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "donate_btn_ForeColor"))));
		}
		
		
	}

	
	
	/**
	 * initialize the event listeners
	 */
	private void initListiners() {
		// Home, the masjid label and the prayer tab all just finish this screen, returning to
		// whichever activity opened it.
		ivHome.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		

		tvAppLabel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		llPrayer.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Events and Services start their own screen and then finish this one, so this screen is
		// not left underneath it.
		llEvents.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonateReasonGrid.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DonateReasonGrid.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		// The handler is empty, so tapping the donate tab keeps the user here.
		llDonate.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}
   
	
	
	
	/**
	 * class to get payment details
	 *
	 */
	class GetPaymentDetail extends AsyncTask<Void, Void, Void> { 
        
    	/**
    	 * Name/value pairs built in onPreExecute and posted by doInBackground; they are rebuilt
    	 * each time the task runs.
    	 */
    	private ArrayList<NameValuePair> urlParameter ;
    	private ProgressDialog progressDialog;
    	/**
    	 * Raw reply text written by doInBackground and read by onPostExecute; null is reported as
    	 * a network error.
    	 */
    	private String response;
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            urlParameter = new ArrayList<NameValuePair>();
            urlParameter.add(new BasicNameValuePair( "masjid_id", "48" ));
            urlParameter.add(new BasicNameValuePair( "token", "YOUR_API_TOKEN" ));
            
            progressDialog = new ProgressDialog(DonateReasonGrid.this);
            progressDialog.setMessage("Loading...");
			progressDialog.show();
			
			// the token parameter is left out of the log
			Log.v("URL PArameter payment", ""+urlParameter.get(0));
        }

        @Override
        protected Void doInBackground(Void... params) {
        	// This runs off the UI thread, so only the reply text is stored here and all view work
        	// waits for onPostExecute.
        	response = CustomHttpClient.executeHttpPost(WebUrl.GetPaymentDetail, urlParameter);
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so it goes away whether the reply parses, fails
            // or is null.
            progressDialog.dismiss();
            try {
				if(response!=null){
					Log.v("Response=", response);
					JSONObject jOb = new JSONObject(response);
					// optBoolean yields false when status is missing, so such a reply leaves the
					// grid unchanged without any message.
					boolean status = jOb.optBoolean("status");
					if(status){
						JSONObject data = jOb.optJSONObject("data");
						donationPageText = data.optString("donation_page_text");
						JSONArray reason = data.optJSONArray("reasons");
						
						System.out.println(data.optJSONArray("reasons"));
						
						// A new list is built on each reply, so an empty or missing reasons array
						// still sets an adapter and shows an empty grid. For example, reasons
						// [{"id":3,"title":"Zakat"}] gives one ReasonPojo with id 3 and title
						// Zakat.
						listdata=new ArrayList<ReasonPojo>();
						ReasonPojo pojo;
						if(reason != null){
							for(int j=0; j<reason.length(); j++){
								JSONObject jOb1 = reason.optJSONObject(j);
								pojo=new ReasonPojo();
								// optLong gives 0 and optString an empty string when a key is
								// missing, so incomplete items still appear in the grid.
								pojo.setId( jOb1.optLong("id"));
								pojo.setTitle( jOb1.optString("title"));
							
								listdata.add(pojo);
							}
						}
						gridReason.setAdapter(new ReasonGridAdapter(DonateReasonGrid.this, listdata));
					}
				}else{
					Toast.makeText(DonateReasonGrid.this, "Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	
	
	
	
	/**
	 * Shows msg in a dialog whose OK button simply closes it.
	 */
	public void showMsgDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		           }
		       });
		builder.create().show();
	}
	
	
}
