/*
 * Shows a scrollable Ramadan timetable. onCreate sets up views, theme colours and preference
 * values in initComponents, wires navigation in initListiners, then setRamdanSchedule adds one
 * inflated row per database record to llParent. A row whose date has passed shows an arrow, and
 * the row for today gets a highlight colour. Dates in the table are read as "Mon-dd-yyyy", so
 * convertIntoDateFormat turns today's "yyyy-MM-dd" into that form for the match, and monthInt
 * turns a month name back into a Calendar month.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
public class RamdanScheduleActivity extends BaseActivity {
	private LinearLayout llRamdanScheduleHeader, llPrayer, llEvents, llServices, llDonate, llParent, llChild;
	private TextView tvAppLabel, tvRamdanScheduleText;
	private TextView tvRamdanText, tvRamdanDateText, tvRamdanSehrTimeText, tvRamdanIftarTimeText, tvRamdanTraviTime;
	private String currentDate;
	private ImageView ivHome;
	private SalatDataBase salatDataBase;
	private LayoutInflater inflater;
	private long currentTime;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ramdan_schedule);
		initComponents();
		initListiners();
		initSideBar();
		
		// Runs last because it needs salatDataBase, inflater, llParent and currentDate, which are
		// all set in initComponents.
		setRamdanSchedule();

	}
	
	/**
	 * Builds one row per cursor record, in the order the cursor returns them, and an empty cursor
	 * adds no rows. Column 1 is the date text as "Mon-dd-yyyy", 2 the day, 3 sehr, 4 iftar and 5
	 * travi time.
	 */
	private void setRamdanSchedule() {
		
		Cursor cursor = salatDataBase.GetRamdanAllRecord();
		
		while(cursor.moveToNext()){
			// Inflated with no parent, so the row is attached only by addView below; llChild is
			// overwritten on each pass and ends holding the last row.
			llChild = (LinearLayout) inflater.inflate(R.layout.item_ramdan_schedule, null);
			TextView tvDay = (TextView)llChild.findViewById(R.id.tv_ramdan_day);
			TextView tvDate = (TextView)llChild.findViewById(R.id.tv_ramdan_date);
			TextView tvSehr = (TextView)llChild.findViewById(R.id.tv_ramdan_sehr_time);
			TextView tvIftar = (TextView)llChild.findViewById(R.id.tv_ramdan_iftar_time);
			TextView tvTravi = (TextView)llChild.findViewById(R.id.tv_ramdan_travi_time);
			ImageView ivRightArrow = (ImageView)llChild.findViewById(R.id.iv_right_arrow);
			
			tvDay.setText(cursor.getString(2));
			tvDate.setText(cursor.getString(1));
			tvSehr.setText(cursor.getString(3));
			tvIftar.setText(cursor.getString(4));
			tvTravi.setText(cursor.getString(5));
			
			// The Calendar starts at the current moment and only its date is replaced, so it keeps
			// the current time of day. For "Mar-10-2024", arr is [Mar, 10, 2024], monthInt gives 2
			// and the date becomes 10 March 2024 at the current clock time, so any earlier date
			// compares below now and any later date does not. Each date needs three dash-separated
			// parts with numeric day and year, or the exception leaves onCreate.
			Calendar c = Calendar.getInstance();
			String arr[] = cursor.getString(1).split("-");
			int month = monthInt(arr[0]);
			c.set(Integer.parseInt(arr[2]), month, Integer.parseInt(arr[1]));
			if(c.getTimeInMillis() < System.currentTimeMillis()){
				ivRightArrow.setVisibility(View.VISIBLE);
			}else{
				ivRightArrow.setVisibility(View.GONE);
			}
			// The texts must be equal apart from case: "2024-03-05" becomes "Mar-05-2024", so the
			// stored day needs its leading zero and September must read "Sept" to be highlighted.
			if(cursor.getString(1).equalsIgnoreCase(convertIntoDateFormat(currentDate))){
				llChild.setBackgroundColor(Color.parseColor("#fbc465"));
			}
			
			llParent.addView(llChild);
			Log.v("DATE", cursor.getString(1));
		}
		cursor.close();
		
	}

	/**
	 * Looks up views, reads the masjid name and theme settings from SPMasjid, and fixes
	 * currentDate to today as "yyyy-MM-dd", the form convertIntoDateFormat expects.
	 */
	private void initComponents() {
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llRamdanScheduleHeader = (LinearLayout) findViewById(R.id.ll_ramdan_schedule);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		llParent = (LinearLayout) findViewById(R.id.ll_parent);
		tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
		tvRamdanScheduleText = (TextView) findViewById(R.id.tv_ramdan_schedule_text);
		tvRamdanText = (TextView) findViewById(R.id.tv_ramdan);
		tvRamdanDateText = (TextView) findViewById(R.id.tv_ramdan_date);
		tvRamdanSehrTimeText = (TextView) findViewById(R.id.tv_ramdan_sehr_time);
		tvRamdanIftarTimeText = (TextView) findViewById(R.id.tv_ramdan_iftar_time);
		tvRamdanTraviTime = (TextView) findViewById(R.id.tv_ramdan_travi_time);
		
		tvAppLabel.setText(SPMasjid.getValue(RamdanScheduleActivity.this, "masjid_name"));
		inflater = getLayoutInflater();
		salatDataBase = new SalatDataBase(getApplicationContext());
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = df.format(c.getTime());
		
		currentTime = getCurrentDateInMilis(currentDate);
		
		// Each theme setting is applied only when its stored text is non-empty, and an alpha also
		// needs a value above 0. A colour must be in a form Color.parseColor accepts, such as
		// "#fbc465", and an alpha must parse as a float, or the call throws and onCreate fails.
		if(SPMasjid.getValue(RamdanScheduleActivity.this, "inner_header_navigation_BackColor").length() != 0 && 
				!SPMasjid.getValue(RamdanScheduleActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))
			tvRamdanScheduleText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		
		if(SPMasjid.getValue(RamdanScheduleActivity.this, "inner_header_navigation_BackAlpha").length() != 0 && 
				!SPMasjid.getValue(RamdanScheduleActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null) &&
				Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) >0)
			tvRamdanScheduleText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
		
		if(SPMasjid.getValue(RamdanScheduleActivity.this, "inner_header_navigation_ForeColor").length() != 0 && 
				!SPMasjid.getValue(RamdanScheduleActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))
			tvRamdanScheduleText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		
		if(SPMasjid.getValue(RamdanScheduleActivity.this, "home_jumuah_prayer_BackColor").length() != 0 && 
				!SPMasjid.getValue(RamdanScheduleActivity.this, "home_jumuah_prayer_BackColor").equalsIgnoreCase(null))
			llRamdanScheduleHeader.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_BackColor")));
		
		if(SPMasjid.getValue(RamdanScheduleActivity.this, "home_jumuah_prayer_BackAlpha").length() != 0 && 
				!SPMasjid.getValue(RamdanScheduleActivity.this, "home_jumuah_prayer_BackAlpha").equalsIgnoreCase(null) &&
				Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_BackAlpha")) >0)
			llRamdanScheduleHeader.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_BackAlpha")));
		
		// One foreground colour is applied to all five header labels.
		if(SPMasjid.getValue(RamdanScheduleActivity.this, "home_jumuah_prayer_ForeColor").length() != 0 && 
				!SPMasjid.getValue(RamdanScheduleActivity.this, "home_jumuah_prayer_ForeColor").equalsIgnoreCase(null))
		{
			tvRamdanText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_ForeColor")));
			tvRamdanDateText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_ForeColor")));
			tvRamdanSehrTimeText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_ForeColor")));
			tvRamdanIftarTimeText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_ForeColor")));
			tvRamdanTraviTime.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_jumuah_prayer_ForeColor")));
		}
		
		// The header shows the sehr, iftar and travi times saved in SPMasjid, not values from the
		// table.
		tvRamdanSehrTimeText.setText(SPMasjid.getValue(RamdanScheduleActivity.this, "sehr_time"));
		tvRamdanIftarTimeText.setText(SPMasjid.getValue(RamdanScheduleActivity.this, "iftar_time"));
		tvRamdanTraviTime.setText(SPMasjid.getValue(RamdanScheduleActivity.this, "travi_time"));
		
		

	}

	/**
	 * Home and prayer only close this screen; events and services open their own screens and then
	 * close this one.
	 */
	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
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
				Intent intent = new Intent(RamdanScheduleActivity.this, EventActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RamdanScheduleActivity.this, ServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// donation_type 0 opens DonateActivity and 1 opens DonateReasonGrid; with any
				// other value nothing opens, but the screen still closes.
				if(SPMasjid.getIntValue(RamdanScheduleActivity.this, "donation_type")==0){
					Intent intent = new Intent(RamdanScheduleActivity.this, DonateActivity.class);
					startActivity(intent);
				}else if(SPMasjid.getIntValue(RamdanScheduleActivity.this, "donation_type")==1){
					Intent intent = new Intent(RamdanScheduleActivity.this, DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();
				
			}
		});
		
	}
	

	
	/**
	 * Converts a "yyyy-MM-dd" date into "Mon-dd-yyyy".
	 */
	public static String convertIntoDateFormat(String string){
		// Starts empty, so a month outside 1 to 12 leaves it blank and the result is "-dd-yyyy".
		String monthName="";
		int length = string.length();
		
		// Empty input gives an empty string. Any other input must have three dash-separated parts
		// with a numeric month, or the array index or parseInt throws.
		if(length>0){
			String rplac = "[-]";
			String[] splitStrings = string.split(rplac);
			String  day=splitStrings[2];
			String  month=splitStrings[1];
			String year =splitStrings[0];
			switch (Integer.parseInt(month)) {
			case 1:
				monthName = "Jan";
				break;
			case 2:
				monthName = "Feb";
				break;
			case 3:
				monthName = "Mar";
				break;
			case 4:
				monthName = "Apr";
				break;
			case 5:
				monthName = "May";
				break;
			case 6:
				monthName = "Jun";
				break;
			case 7:
				monthName = "Jul";
				break;
			case 8:
				monthName = "Aug";
				break;
			case 9:
				monthName = "Sept";
				break;
			case 10:
				monthName = "Oct";
				break;
			case 11:
				monthName = "Nov";
				break;
			case 12:
				monthName = "Dec";
				break;
			}
			// Day and year are copied as written, so "2024-03-05" gives "Mar-05-2024".
			monthName = monthName+"-"+day+"-"+year;
			return monthName;
		}else{
			return "";
		}
		
	}
	
	/**
	 * Turns a "yyyy-MM-dd" string into epoch milliseconds for that date at the current time of
	 * day, in the default time zone; "2024-03-05" read at 14:30 gives 5 March 2024 at 14:30. Any
	 * parse error is printed and gives 0.
	 */
	private long getCurrentDateInMilis(String originalTime) {
	     System.out.println("time to convetrt ======>"+originalTime);
	     long millis=0;
	     try {
	    	 Calendar c = Calendar.getInstance();
	         c.setTimeInMillis(System.currentTimeMillis()); 
	         String arr[] = originalTime.split("-");
	         // Calendar months are zero-based
	         c.set(Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]));
	         millis = c.getTimeInMillis();
	         return millis;
	     } catch (Exception e) {
	         e.printStackTrace();
	         return 0;
	     }
	}
	
	/**
	 * Matches three-letter month names, and "Sept" as convertIntoDateFormat writes it,
	 * case-insensitively and returns zero-based Calendar months. Any other string returns 0.
	 */
	private int monthInt(String month) {
		
		if(month.equalsIgnoreCase("Jan")){
			return 0;
		}else if(month.equalsIgnoreCase("Feb")){
			return 1;
		}else if(month.equalsIgnoreCase("Mar")){
			return 2;
		}else if(month.equalsIgnoreCase("Apr")){
			return 3;
		}else if(month.equalsIgnoreCase("May")){
			return 4;
		}else if(month.equalsIgnoreCase("Jun")){
			return 5;
		}else if(month.equalsIgnoreCase("Jul")){
			return 6;
		}else if(month.equalsIgnoreCase("Aug")){
			return 7;
		}else if(month.equalsIgnoreCase("Sep") || month.equalsIgnoreCase("Sept")){
			return 8;
		}else if(month.equalsIgnoreCase("Oct")){
			return 9;
		}else if(month.equalsIgnoreCase("Nov")){
			return 10;
		}else if(month.equalsIgnoreCase("Dec")){
			return 11;
		}else{
			return 0;
		}
		
	}
}
