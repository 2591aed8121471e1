/*
 * Lists the Friday prayer times for one date passed in by the caller. onCreate binds and themes
 * the views and wires the navigation. It then reads FRIDAY_DATE and FriConvertDate from the
 * launching intent, queries SalatDataBase for that date and turns each row into a NamazTimePojo
 * shown through FridayAdapter. initComponents must run before the query because it creates
 * salatDataBase and the list view.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.adapter.FridayAdapter;
import com.pelderel.tajweedmasjid.pojo.NamazTimePojo;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FridayActivity extends BaseActivity {


	/** The ivHome. */
	private ImageView ivHome;

	/** The ll prayer. */
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	
	private ListView listView;
	
	private FridayAdapter adapterFridy;
	private NamazTimePojo pojo;
	
	/**
	 * Holds one entry per row returned for the chosen Friday, kept in cursor order.
	 */
	private ArrayList<NamazTimePojo> alJuma;
	
	private TextView tvAppLabel, tvJumadatetext, tvSalatText, tvKhubahText;
	
	private SalatDataBase salatDataBase;
	private String fridayDate;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
	    setContentView( R.layout.activity_friday );
	    
	    initComponents();
		initListiners();
		initSideBar();

		Intent intent=getIntent();
		fridayDate = intent.getStringExtra("FRIDAY_DATE");
		
		// Log.v throws when its message is null, so callers must always supply FRIDAY_DATE.
		Log.v("Fridsay date", fridayDate);
		tvJumadatetext.setText("Jumuah on Fri, "+ intent.getStringExtra("FriConvertDate"));

	    alJuma=new ArrayList<NamazTimePojo>();
	    // Columns 2, 3 and 4 of each row are read as khutbah time, salat time and number, so the
	    // column order of getFridayTime's result must match this mapping.
	    Cursor cr=salatDataBase.getFridayTime(fridayDate);
		while(cr.moveToNext()){
			Log.v("fri namaz 2", cr.getString(2));
			Log.v("fri namaz 3", cr.getString(3));
			Log.v("fri namaz 4", cr.getString(4));
			 
			pojo=new NamazTimePojo();
			pojo.setKhutbahTime(cr.getString(2));
			pojo.setSalatTime(cr.getString(3));
			pojo.setNumber(cr.getString(4));
			alJuma.add(pojo);
			}
		// The cursor is closed once every row has been copied into a pojo, so the adapter never
		// depends on it.
		cr.close();
		adapterFridy=new FridayAdapter(this,alJuma);
		listView.setAdapter(adapterFridy);
		
		
	}
	

	/**
	 * Initialize the views
	 */
	private void initComponents() {
		ivHome = (ImageView) findViewById(R.id.iv_home);
		
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
	
		tvJumadatetext = (TextView) findViewById(R.id.tv_jumuah_text);
		
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText( SPMasjid.getValue(this, "masjid_name") );
		
		listView=(ListView) findViewById(R.id.listview_friday);
		salatDataBase=new SalatDataBase(getApplicationContext());
		
		tvSalatText=(TextView)findViewById(R.id.tv_salat_text);
		tvKhubahText=(TextView)findViewById(R.id.tv_khubah_text);
		
		// Column headings come from saved settings, so the labels can change without a layout
		// change.
		tvKhubahText.setText( SPMasjid.getValue(this, "khutba_label") );
		tvSalatText.setText( SPMasjid.getValue(this, "salat_label") );
		
		
		// The date header is themed by the same rules as the other screens: each saved value is
		// applied only when non-empty, and alpha only when it is above 0.
		if(SPMasjid.getValue(this, "inner_header_navigation_BackColor").length()!=0 
				&& !SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)){
			tvJumadatetext.setBackgroundColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor"))));
		}
		if(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length()!=0 
				&& !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)
				&& Float.parseFloat((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")))>0){
			tvJumadatetext.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		}
		if(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length()!=0 
				&& !SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)){
			tvJumadatetext.setTextColor(Color.parseColor((SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor"))));
		}
		
		
	}

	
	/**
	 * Initialize the event listeners
	 */
	private void initListiners() {
		// Home and the prayer tab finish this screen and return to its caller.
		ivHome.setOnClickListener( new View.OnClickListener() {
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
				

		// Events and Services open their screen and then finish this one, so it is not left
		// underneath.
		llEvents.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FridayActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FridayActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llDonate.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// donation_type picks the donate screen: 0 opens DonateActivity and 1 opens
				// DonateReasonGrid. Any other value opens nothing, yet this screen still finishes.
				if(SPMasjid.getIntValue(FridayActivity.this, "donation_type") == 0){
					Intent intent = new Intent(FridayActivity.this, DonateActivity.class);
					startActivity(intent);
				}else if( SPMasjid.getIntValue(FridayActivity.this, "donation_type" ) == 1 ){
					Intent intent = new Intent(FridayActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});
		
	}
}
