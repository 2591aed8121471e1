/*
 * Shows one masjid's name, street address and location, taking every value from SPMasjid by key.
 * onCreate inflates the layout, fills and themes the views, wires the navigation listeners, then
 * calls BaseActivity's initSideBar. The map comes back asynchronously through onMapReady, which
 * places one marker and moves the camera for each new GoogleMap instance. The stored coordinates
 * are parsed once and shared by the map and the directions link. Header keys style the title, and
 * banner keys style the directions strip and the address text.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

@SuppressLint("NewApi")
public class ProfileAndMapActivity extends BaseActivity implements OnMapReadyCallback{
	private ImageView ivHome;
	private LinearLayout llPrayer,llEvents,llServices,llDonate,llParent,llChild;
	private TextView tvTitle,tvAddress,tvDirectionMap,tvAppLabel;
	/**
	 * Parsed once in initComponents; onMapReady and the directions intent both read these fields,
	 * so both use the same point.
	 */
	private double latitute,longitude;
	private LayoutInflater inflater;
	 /**
	  * Last map passed to onMapReady, compared by reference so that a repeated callback with the
	  * same instance adds no second marker.
	  */
	 private GoogleMap googleMap;
	 private RelativeLayout rlDirectionContainer;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initComponents, because every findViewById below needs the inflated
		// layout.
		setContentView(R.layout.activity_profile_and_map);
		initComponents();
		initListiners();
		initSideBar();
	}


	private void initComponents() {
		tvAddress = (TextView)findViewById(R.id.tv_address);
		tvTitle = (TextView)findViewById(R.id.tv_masjid_title);
		tvDirectionMap = (TextView)findViewById(R.id.tv_direction_map);
		ivHome = (ImageView)findViewById(R.id.iv_home);
		llPrayer = (LinearLayout)findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout)findViewById(R.id.ll_events);
		llServices = (LinearLayout)findViewById(R.id.ll_services);
		llDonate = (LinearLayout)findViewById(R.id.ll_donate);
		llParent = (LinearLayout)findViewById(R.id.ll_parent);
		rlDirectionContainer = (RelativeLayout)findViewById(R.id.rl_direction_container);
		
		tvAppLabel = (TextView)findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));
		inflater = getLayoutInflater();
		tvTitle.setText(SPMasjid.getValue(this, "name"));
		// The stored value must be a decimal string such as "40.5". Otherwise parseDouble throws
		// and onCreate stops before the map or theme is set.
		latitute = Double.parseDouble(SPMasjid.getValue(this, "lattitude"));
		longitude = Double.parseDouble(SPMasjid.getValue(this, "longitude"));
		// Parts are joined with single spaces. For example, street "12 Main St", city
		// "Springfield", state "IL" and zipcode "62701" give "12 Main St Springfield IL 62701",
		// and an empty part leaves a double space.
		tvAddress.setText(SPMasjid.getValue(this, "street")+
				" "+SPMasjid.getValue(this, "city")+
				" "+SPMasjid.getValue(this, "state")+
				" "+SPMasjid.getValue(this, "zipcode"));
		// If the fragment lookup yields null, getMapAsync throws. The catch lets the theming below
		// still run.
		try {
			initilizeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each theme key is applied only when its stored value is non-empty. Color.parseColor
		// takes forms like "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
		// anything else.
		if (SPMasjid.getValue(this, "home_header_navigation_BackColor").length()!=0 && !(SPMasjid.getValue(this, "home_header_navigation_BackColor").equalsIgnoreCase(null)))
		{
			tvTitle.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackColor")));
		}
		if (SPMasjid.getValue(this, "home_header_navigation_BackAlpha").length()!=0 && !(SPMasjid.getValue(this, "home_header_navigation_BackAlpha").equalsIgnoreCase(null)))
		{
			// Alpha is set only when it is above zero, so "0.8" makes the title 80% opaque, while
			// "0" or a negative value keeps the layout's opacity.
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackAlpha"))>0.0f){
				tvTitle.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this, "home_header_navigation_ForeColor").length()!=0 && !(SPMasjid.getValue(this, "home_header_navigation_ForeColor").equalsIgnoreCase(null)))
		{
			tvTitle.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_ForeColor")));
		}
		
		// The banner keys style the directions container's background and alpha, and the address
		// text colour.
		if (SPMasjid.getValue(this, "home_banner_navigation_BackColor").length()!=0 && !(SPMasjid.getValue(this, "home_banner_navigation_BackColor").equalsIgnoreCase(null)))
		{
			rlDirectionContainer.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_BackColor")));
		}
		if (SPMasjid.getValue(this, "home_banner_navigation_BackAlpha").length()!=0 && !(SPMasjid.getValue(this, "home_banner_navigation_BackAlpha").equalsIgnoreCase(null)))
		{
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_BackAlpha"))>0.0f){
				rlDirectionContainer.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this, "home_banner_navigation_ForeColor").length()!=0 && !(SPMasjid.getValue(this, "home_banner_navigation_ForeColor").equalsIgnoreCase(null)))
		{
			tvAddress.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_banner_navigation_ForeColor")));
		}
	}

	/**
	 * getMapAsync answers through onMapReady. This runs from onCreate and again from every
	 * onResume, and each call leads to another onMapReady, which sets the map up only once.
	 */
	private void initilizeMap() {
		SupportMapFragment fm = (SupportMapFragment)getSupportFragmentManager().findFragmentById(
				R.id.map_location);
		fm.getMapAsync(this);
	}
	/**
	 * Inflates a profile_user_info row with fixed texts and appends it to llParent. Every call
	 * creates a new llChild, so repeated calls add more rows.
	 */
	private void setUser() {
		llChild = (LinearLayout)inflater.inflate(R.layout.profile_user_info, null);
		TextView tvUserName = (TextView)llChild.findViewById(R.id.tv_user_name);
		TextView tvUserEmail = (TextView)llChild.findViewById(R.id.tv_user_email);
		tvUserName.setText("Hello");
		tvUserEmail.setText("A@b.com");
		llParent.addView(llChild);
	}

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing this screen returns to whatever activity lies beneath it in the back
				// stack.
				finish();
				
			}
		});
		
		
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		llEvents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The new screen is started and this one is finished, so back from EventActivity does
			// not return here.
			Intent intent=new Intent(ProfileAndMapActivity.this,EventActivity.class);
			startActivity(intent);
			finish();
				
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Intent intent=new Intent(ProfileAndMapActivity.this,ServiceActivity.class);
			startActivity(intent);
			finish();
				
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid. Any
				// other value starts nothing, yet finish still closes this screen.
				if (SPMasjid.getIntValue(ProfileAndMapActivity.this, "donation_type") == 0) {
					Intent intent = new Intent(ProfileAndMapActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(ProfileAndMapActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(ProfileAndMapActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();

			}
		});
		
		tvDirectionMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The google.navigation URI asks a maps app for directions to the stored
				// coordinates. When no installed app handles it, a toast says so.
				Intent intent = new Intent(
						android.content.Intent.ACTION_VIEW, 
						Uri.parse("google.navigation:ll="+latitute+","
								+longitude+"&title=Route"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ProfileAndMapActivity.this, "No app found for directions.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();
	}
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Each resume asks for the map again; the marker and camera are set up once.
		if (this.googleMap == googleMap)
			return;
		this.googleMap=googleMap;
		// The marker uses the same "name" key as the title view, so the marker's title matches the
		// page heading.
		MarkerOptions marker = new MarkerOptions().position(new LatLng(latitute, longitude));
		marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
				.title(SPMasjid.getValue(ProfileAndMapActivity.this, "name"));
		googleMap.addMarker(marker);
		// Animates to zoom 16 centred on the marker's coordinates instead of jumping there.
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition.Builder()
						.target(new LatLng(latitute, longitude))
						.zoom(16).build()));
	}

}
