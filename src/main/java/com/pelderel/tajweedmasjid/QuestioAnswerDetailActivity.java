/*
 * Shows one question and its answer, taken from the "Question" and "Detail" intent extras, as a
 * small HTML page in a WebView whose zoom and font size are set here. The title view is themed
 * from the inner_header keys, following the same non-empty and above-zero-alpha rules as the other
 * screens. Home and prayer hand a RESULT_OK result intent naming a target activity back to the
 * caller and close. The app label closes without a result. Events, services and donate start their
 * own screens and then close this one.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;

@SuppressLint("NewApi")
public class QuestioAnswerDetailActivity extends BaseActivity{
	private ImageView ivHome;
	private LinearLayout llPrayer,llEvents,llServices,llDonate;
	private WebView webView;
	private TextView tvTitle,tvAppLabel;
	private NetworkConnection networkConnection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_answer);
		initComponents();
		initListiners();
		initSideBar();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}

	private void initComponents() {
		networkConnection = new NetworkConnection();
		ivHome = (ImageView)findViewById(R.id.iv_home);
		llPrayer = (LinearLayout)findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout)findViewById(R.id.ll_events);
		llServices = (LinearLayout)findViewById(R.id.ll_services);
		llDonate = (LinearLayout)findViewById(R.id.ll_donate);
		webView = (WebView)findViewById(R.id.webview_ques_answ);
		tvAppLabel = (TextView)findViewById(R.id.tv_masjid_label);
		tvTitle = (TextView)findViewById(R.id.tv_about_us_text);
		tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));
		
		Intent intent = getIntent();
		// For example, Question "Q?" and Detail "A." give "<H4>Q?</H4><body><p>A.</p>".
		String text="<H4>"+intent.getStringExtra("Question")
				+"</H4><body><p>"+intent.getStringExtra("Detail") + "</p>";
		// There is no base URL and no history URL, so the string is rendered as standalone UTF-8
		// HTML.
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
		WebSettings webSettings = webView.getSettings();
		// The page opens zoomed out, pinch and built-in zoom controls are enabled, and unstyled
		// text defaults to 20.
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setSupportZoom(true);
	    webSettings.setDefaultFontSize(20);
	    
		// The inner_header keys theme the title the same way the home keys do on other screens:
		// each applies only when non-empty, and alpha only when above zero.
		if (SPMasjid.getValue(this, "inner_header_navigation_BackColor").length()!=0 && !(SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)))
		{
			tvTitle.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}
		if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length()!=0 && !(SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)))
		{
			if (Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))>0.0f){
				tvTitle.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
			}
		}
		if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length()!=0 && !(SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)))
		{
			tvTitle.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}
	}
	

	private void initListiners() {
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller receives RESULT_OK with this intent naming AskImamLatestQAActivity,
				// but only if it started this screen with startActivityForResult. Acting on it is
				// up to the caller.
				setResult(RESULT_OK, new Intent(QuestioAnswerDetailActivity.this, AskImamLatestQAActivity.class));
				finish();
				
			}
		});
		tvAppLabel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No result is set here, so a caller waiting for one gets the default
				// RESULT_CANCELED.
				finish();
			}
		});
		
		
		llPrayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same pattern as home, but the returned intent names AnnouncementActivity.
				setResult(RESULT_OK, new Intent(QuestioAnswerDetailActivity.this, AnnouncementActivity.class));
				finish();
				
			}
		});
		
		llEvents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The new screen is started and this one is finished, so back from EventActivity skips
			// this detail page.
			Intent intent=new Intent(QuestioAnswerDetailActivity.this,EventActivity.class);
			startActivity(intent);
			finish();
				
			}
		});
		
		llServices.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Intent intent=new Intent(QuestioAnswerDetailActivity.this,ServiceActivity.class);
			startActivity(intent);
			finish();
				
			}
		});
		
		llDonate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A donation_type of 0 opens DonateActivity and 1 opens DonateReasonGrid. Any
				// other value opens nothing, but the screen still closes.
				if (SPMasjid.getIntValue(QuestioAnswerDetailActivity.this, "donation_type") == 0) {
					Intent intent = new Intent(QuestioAnswerDetailActivity.this,
							DonateActivity.class);
					startActivity(intent);
				} else if (SPMasjid.getIntValue(QuestioAnswerDetailActivity.this,
						"donation_type") == 1) {
					Intent intent = new Intent(QuestioAnswerDetailActivity.this,
							DonateReasonGrid.class);
					startActivity(intent);
				}
				finish();

			}
		});
	}
	
	/**
	 * Shows msg in an alert whose single OK button cancels and dismisses it.
	 */
	public void showMsgDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alertDialog=builder.create();
		alertDialog.show();
	}

}
