/*
 * Lists the masjid addresses passed in by the launching screen and offers a bottom bar that moves
 * to the other sections. onCreate sets up the views, parses the masjidJsonArray extra into
 * MasjidPojo rows shown through MasjidAddressAdapter, wires the bar's listeners and then calls the
 * inherited initSideBar. Every bar action, whether or not it opens another screen, finishes this
 * one.
 */
package com.pelderel.tajweedmasjid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.adapter.MasjidAddressAdapter;
import com.pelderel.tajweedmasjid.pojo.MasjidPojo;
import com.pelderel.tajweedmasjid.utill.SPMasjid;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasjidList extends BaseActivity {
	
	private ImageView ivHome;
	
	private LinearLayout llPrayer, llEvents, llServices, llDonate;
	
	private ListView lvMasjid;
	private TextView tvAppLabel;
	
	private JSONArray masjidJsonArray;
	
	private ArrayList<MasjidPojo> alMasjidAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masjid_list);
		
		// initComponent must run before initListener, because the listeners are attached to the
		// views it looks up.
		initComponent();
		initListener();
		initSideBar();
	}
	
	private void initListener() {
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// Prayer simply closes this screen, which returns to whatever screen lies beneath it.
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MasjidList.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(MasjidList.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid. Any
				// other value opens nothing, yet this screen still finishes.
				if (SPMasjid.getIntValue(MasjidList.this, "donation_type")==0) {
					Intent intent=new Intent(MasjidList.this, DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(MasjidList.this, "donation_type")==1) {
					Intent intent=new Intent(MasjidList.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
			}
		});
	}
	
	private void initComponent() {
		alMasjidAddress=new ArrayList<MasjidPojo>();
		lvMasjid=(ListView) findViewById(R.id.lv_masjid);
		ivHome=(ImageView) findViewById(R.id.iv_home);
		
		llPrayer=(LinearLayout) findViewById(R.id.ll_prayer);
		llEvents=(LinearLayout) findViewById(R.id.ll_events);
		llServices=(LinearLayout) findViewById(R.id.ll_services);
		llDonate=(LinearLayout) findViewById(R.id.ll_donate);
		tvAppLabel=(TextView) findViewById(R.id.tv_masjid_label);
		// The header shows the masjid name read from stored preferences.
		tvAppLabel.setText(SPMasjid.getValue(MasjidList.this, "masjid_name"));
		
		try {
			// The extra must hold a JSON array string. If it is absent or cannot be parsed, the
			// exception is swallowed and the list stays empty.
			masjidJsonArray=new JSONArray(getIntent().getExtras().getString("masjidJsonArray"));
			System.out.println("masjidJsonArray==" + masjidJsonArray);
			for (int i=0; i<masjidJsonArray.length(); i++) {
				JSONObject jsonObject=masjidJsonArray.optJSONObject(i);
				
				// Keys missing from an entry fall back to the optX defaults, so the row still
				// appears, with empty text or 0 in place of those values.
				MasjidPojo pojo=new MasjidPojo();
				pojo.setId(jsonObject.optLong("id"));
				pojo.setName(jsonObject.optString("name"));
				pojo.setMasjid_name(jsonObject.optString("masjid_name"));
				pojo.setStreet(jsonObject.optString("street"));
				pojo.setCity(jsonObject.optString("city"));
				pojo.setCountry(jsonObject.optString("country"));
				pojo.setState(jsonObject.optString("state"));
				pojo.setZipcode(jsonObject.optString("zipcode"));
				pojo.setActive(jsonObject.optBoolean("isActive"));
				pojo.setLogoFile(jsonObject.optString("logo_file"));
				pojo.setLogoImage(jsonObject.optString("logo_image"));
				pojo.setTimezone(jsonObject.optString("timezone"));
				pojo.setBannerImage(jsonObject.optString("banner_image"));
				pojo.setYoutubeUrl(jsonObject.optString("youtube_url"));
				pojo.setYoutubeLiveStreamUrl(jsonObject.optString("youtube_live_stream_url"));
				pojo.setFacebookUrl(jsonObject.optString("facebook_url"));
				pojo.setTwitterUrl(jsonObject.optString("twitter_url"));
				pojo.setRamdanCountdown(jsonObject.optInt("ramdan_countdown"));
				pojo.setRamdanstartDate(jsonObject.optString("ramdanstart_date"));
				
				pojo.setLattitude(jsonObject.optString("lattitude"));
				pojo.setLongitude(jsonObject.optString("longitude"));
				pojo.setCountdownLabel(jsonObject.optString("countdown_label"));
				pojo.setIsRamadan(jsonObject.optString("is_ramadan"));
				
				alMasjidAddress.add(pojo);
			}
			// The adapter is set only after every entry has parsed, so an exception partway
			// through leaves the list with no adapter at all.
			lvMasjid.setAdapter(new MasjidAddressAdapter(MasjidList.this, alMasjidAddress));
		} catch (Exception e) {
		}
	}
}
