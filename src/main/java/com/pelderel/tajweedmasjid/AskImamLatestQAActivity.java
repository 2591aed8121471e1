/*
 * Runs the Ask Imam screen. It loads the layout, styles the header label from values stored
 * through SPMasjid, and puts a LatestQAFragment into the fragment_ask_imam container. Two radio
 * buttons swap that container between LatestQAFragment and CategoriesFragment. The bottom bar
 * either opens another screen and closes this one, or just closes it. A RESULT_OK result for
 * request code 0 also closes it.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;

@SuppressLint("NewApi")
public class AskImamLatestQAActivity extends BaseActivity {
	
	private TextView tvAppLabel,tvServiceText;
	private ImageView ivHome;
	private RadioGroup radioGroup;
	private RadioButton rbCategory,rbLatestQA;
	/**
	 * The fragment currently in fragment_ask_imam. Each tab switch replaces it with a new
	 * instance.
	 */
	private Fragment fragment;
	private LinearLayout llPrayer,llEvents,llServices,llDonate;
	private NetworkConnection networkConnection;
	private ShowDialog showMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_imam_latest_qa);
		// initComponents must run before initListiners, because the listeners are attached to
		// views that are only found there; the other order would throw a NullPointerException on
		// the first setOnClickListener.
		initComponents();
		initListiners();
		initSideBar();
	}
	
	private void initComponents() {
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout)findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout)findViewById(R.id.ll_events);
		llServices = (LinearLayout)findViewById(R.id.ll_services);
		llDonate = (LinearLayout)findViewById(R.id.ll_donate);
		tvAppLabel = (TextView)findViewById(R.id.tv_masjid_label);

		tvAppLabel.setText(SPMasjid.getValue(AskImamLatestQAActivity.this, "masjid_name"));

		tvServiceText = (TextView)findViewById(R.id.tv_serviice_text);

		radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
		rbCategory = (RadioButton)findViewById(R.id.rb_categories);
		rbLatestQA = (RadioButton)findViewById(R.id.rb_latest_qa);
		
		// The latest-Q&A tab starts highlighted to match the LatestQAFragment added at the end of
		// this method. The left/right drawables always change as a pair, so exactly one tab looks
		// selected.
		rbLatestQA.setBackgroundResource(R.drawable.left_green);
		rbCategory.setBackgroundResource(R.drawable.right_white);



		//----- set inner label color---------//
		if(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackColor").length()!=0 &&
				!(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))){
			// The colour is applied only when the stored value is non-empty. Color.parseColor
			// accepts forms such as "#RRGGBB" and throws IllegalArgumentException for anything
			// else, which would stop onCreate.
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}
		if(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackAlpha").length()!=0 &&
				!(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null))){
			// Alpha is applied only when it parses to more than 0, so "0" or a negative value
			// leaves the default opacity; "0.5" makes the label half transparent. A non-numeric
			// value throws NumberFormatException.
			if(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))>0){
				tvServiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
			}
		}
		if(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_ForeColor").length()!=0 &&
				!(SPMasjid.getValue(AskImamLatestQAActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))){
			tvServiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}

		
		// The latest-Q&A list is the initial content, matching the tab highlighted above.
		fragment = new LatestQAFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_ask_imam, fragment);
		fragmentTransaction.commit();
	}
	
	private void initListiners(){
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Home and prayer both just finish, which returns to the screen beneath this one
				// in the task.
				AskImamLatestQAActivity.this.finish();
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AskImamLatestQAActivity.this.finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing after startActivity keeps this screen out of the back stack, so Back
				// from events skips it.
				Intent eventIntent = new Intent(AskImamLatestQAActivity.this, EventActivity.class);
				startActivity(eventIntent);
				AskImamLatestQAActivity.this.finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent serviceIntent = new Intent(AskImamLatestQAActivity.this, ServiceActivity.class);
				startActivity(serviceIntent);
				AskImamLatestQAActivity.this.finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid. Any other
				// value opens nothing, but the screen still finishes below.
				if(SPMasjid.getIntValue(AskImamLatestQAActivity.this, "donation_type")==0){
					Intent donateIntent = new Intent(AskImamLatestQAActivity.this, DonateActivity.class);
					startActivity(donateIntent);
				}else if(SPMasjid.getIntValue(AskImamLatestQAActivity.this, "donation_type")==1){
					Intent donateIntent = new Intent(AskImamLatestQAActivity.this, DonateReasonGrid.class);
					startActivity(donateIntent);
				}
				AskImamLatestQAActivity.this.finish();
			}
		});
		
		rbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking one button in the RadioGroup unchecks the other, which fires that
				// button's listener with false. Only the true call acts, so each switch runs
				// exactly one transaction.
				if(isChecked){
					rbCategory.setBackgroundResource(R.drawable.right_green);
					rbLatestQA.setBackgroundResource(R.drawable.left_white);
					
					// A new instance is created on every switch, so returning to categories builds
					// a fresh fragment and loads the list again.
					fragment = new CategoriesFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.fragment_ask_imam, fragment);
					fragmentTransaction.commit();
				}
			}
		});
		
		rbLatestQA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					rbLatestQA.setBackgroundResource(R.drawable.left_green);
					rbCategory.setBackgroundResource(R.drawable.right_white);
					
					fragment = new LatestQAFragment();
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(R.id.fragment_ask_imam, fragment);
					fragmentTransaction.commit();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK with request code 0 closes this screen; other results pass straight to
		// super, which is called in every case.
		if(resultCode==RESULT_OK && requestCode==0) {
			AskImamLatestQAActivity.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
