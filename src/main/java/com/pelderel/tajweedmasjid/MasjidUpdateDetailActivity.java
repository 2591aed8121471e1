/*
 * Shows one masjid update or service in detail. The title, HTML body and banner image come from
 * the starting intent, and the header colours come from values stored in preferences. Side bar
 * clicks either hand RESULT_OK back to the caller or open another section, and in both cases this
 * screen closes. A registration dialog collects an e-mail and a ten-character phone number. Once
 * both pass the checks and the device is online, RegistrationAsyncTask posts them to the volunteer
 * sign-up URL and shows the server's message. The task is kept in registrationTask so that
 * onDestroy can cancel it and close its progress dialog.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.Webimageloader.ImageLoader;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.EmailValidator;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MasjidUpdateDetailActivity extends BaseActivity{

	private ImageView ivHome,ivBannerService;
	private LinearLayout llPrayer,llEvents,llServices,llDonate,llTitleContainer;
	private WebView webView;
	private TextView tvServiceTitle,tvAppLabel,tvServiceText,tvTExtHeader;
	private ImageLoader webImageLoader;
	/**
	 * Registration dialog built by dialogForRegistration. RegistrationAsyncTask dismisses it after
	 * a server reply, so it has to exist before a task runs.
	 */
	private Dialog dialog;
	private EditText etEmail,etMobile;
	private NetworkConnection networkConnection;




	/**
	 * Set only when a sign-up request starts. Until then it stays null, which onDestroy checks
	 * before cancelling.
	 */
	private RegistrationAsyncTask registrationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masjid_update_detail);
		initComponents();
		initListiners();
		initSideBar();
		Intent intent = getIntent();
		tvServiceTitle.setText(intent.getStringExtra("ServiceTitle"));
		// The body is raw HTML taken from the intent and loaded with no base URL, so relative
		// links inside it have nothing to resolve against.
		webView.loadDataWithBaseURL(null, intent.getStringExtra("ServiceDetail"),"text/html", "UTF-8",null);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webImageLoader = new ImageLoader(this);
		// A missing ServiceBannerImage extra makes toString throw. The catch only logs it, so the
		// banner keeps whatever the layout gives it and onCreate finishes normally.
		try {
			String service_image = intent.getStringExtra("ServiceBannerImage").toString();
			webImageLoader.DisplayImage(service_image, ivBannerService);
		} catch (Exception e) {
			System.out.println("Error :  Image URL "+e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (registrationTask != null) {
			// Passing false lets a request already in flight finish its I/O, but cancel stops
			// onPostExecute from running on the closed screen.
			registrationTask.cancel(false);
			registrationTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MasjidUpdateDetailActivity.this.finish();
	}

	private void initComponents() {
		networkConnection=new NetworkConnection();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout) findViewById(R.id.ll_events);
		llServices = (LinearLayout) findViewById(R.id.ll_services);
		llDonate = (LinearLayout) findViewById(R.id.ll_donate);
		llTitleContainer=(LinearLayout)findViewById(R.id.ll_title_container);
		tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
		ivBannerService = (ImageView) findViewById(R.id.iv_banner_service_detail);
		webView = (WebView) findViewById(R.id.webview_masjid_update_detail);
		tvAppLabel = (TextView)findViewById(R.id.tv_masjid_label);
		// The header label shows the masjid name saved under masjid_name.
		tvAppLabel.setText(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "masjid_name"));
		tvServiceText = (TextView)findViewById(R.id.tv_serviice_text);


		//for Home page Header Label
		if(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "home_header_navigation_BackColor").length()!=0&&!SPMasjid
				.getValue(MasjidUpdateDetailActivity.this, "home_header_navigation_BackColor")
				.equalsIgnoreCase(null)) {
			// Colour strings go through Color.parseColor, which accepts forms such as #RRGGBB or
			// #AARRGGBB and throws on anything else.
			tvServiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "home_header_navigation_BackColor")));
		}

		if(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "home_header_navigation_BackAlpha").length()!=0
				&&!SPMasjid
				.getValue(MasjidUpdateDetailActivity.this, "home_header_navigation_BackAlpha")
				.equalsIgnoreCase(null) ) {

			// The alpha is applied only when it parses above zero. For example, 0.5 makes the
			// label half transparent, while 0 keeps the layout's own opacity.
			if(Float.parseFloat(SPMasjid
					.getValue(getApplicationContext(), "home_header_navigation_BackAlpha"))>0) {
				tvServiceText.setAlpha(Float.parseFloat(SPMasjid
						.getValue(getApplicationContext(), "home_header_navigation_BackAlpha")));
			}
		}


		if(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "home_header_navigation_ForeColor").length()!=0
				&&!SPMasjid
				.getValue(MasjidUpdateDetailActivity.this, "home_header_navigation_ForeColor")
				.equalsIgnoreCase(null)) {
			tvServiceText.setTextColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(), "home_header_navigation_ForeColor")));
		}



		//for inner page header Label

		if(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "inner_header_navigation_BackColor").length()!=0&&!SPMasjid
				.getValue(MasjidUpdateDetailActivity.this, "inner_header_navigation_BackColor")
				.equalsIgnoreCase(null)) {
			// Inner header settings colour the title strip. The alpha below is set on the whole
			// container, so its child views fade with it.
			llTitleContainer.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}

		if(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "inner_header_navigation_BackAlpha").length()!=0
				&&!SPMasjid
				.getValue(MasjidUpdateDetailActivity.this, "inner_header_navigation_BackAlpha")
				.equalsIgnoreCase(null) ) {

			if(Float.parseFloat(SPMasjid
					.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))>0) {
				llTitleContainer.setAlpha(Float.parseFloat(SPMasjid
						.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
			}
		}


		if(SPMasjid.getValue(MasjidUpdateDetailActivity.this, "inner_header_navigation_ForeColor").length()!=0
				&&!SPMasjid
				.getValue(MasjidUpdateDetailActivity.this, "inner_header_navigation_ForeColor")
				.equalsIgnoreCase(null)) {
			// The inner foreground colour goes to the service title text, not to the container.
			tvServiceTitle.setTextColor(Color.parseColor(SPMasjid
					.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}

	}

	private void initListiners() {
		// Home and Prayer both end this screen with RESULT_OK, so the activity that started it for
		// a result can react. The intent built here only carries that result back; it does not
		// start MasjidUpdateActivity.
		ivHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MasjidUpdateDetailActivity.this,MasjidUpdateActivity.class);
				setResult(Activity.RESULT_OK,intent);
				MasjidUpdateDetailActivity.this.finish();
			}
		});

		llPrayer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MasjidUpdateDetailActivity.this,MasjidUpdateActivity.class);
				setResult(Activity.RESULT_OK,intent);
				MasjidUpdateDetailActivity.this.finish();
			}
		});

		// Events and Services open their own screen and then close this one, so pressing back from
		// there does not return here.
		llEvents.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MasjidUpdateDetailActivity.this,EventActivity.class);
				startActivity(intent);
				MasjidUpdateDetailActivity.this.finish();
			}
		});

		llServices.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MasjidUpdateDetailActivity.this,ServiceActivity.class);
				startActivity(intent);
				MasjidUpdateDetailActivity.this.finish();
			}
		});

		llDonate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//type = 0 call normal donate activity
				if(SPMasjid.getIntValue(MasjidUpdateDetailActivity.this,"donation_type")==0){
					Intent intent=new Intent(MasjidUpdateDetailActivity.this,DonateActivity.class);
					startActivity(intent);
				}
				//type = 1 call special donate grid activity
				else if(SPMasjid.getIntValue(MasjidUpdateDetailActivity.this,"donation_type")==1){
					Intent intent=new Intent(MasjidUpdateDetailActivity.this,DonateReasonGrid.class);
					startActivity(intent);
				}
				MasjidUpdateDetailActivity.this.finish();
			}
		});

	}


	/**
	 * Builds and shows the volunteer dialog. The e-mail and mobile fields are kept in activity
	 * fields because RegistrationAsyncTask reads them later, in onPreExecute.
	 */
	protected void dialogForRegistration() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_registration);

		tvTExtHeader = (TextView) dialog.findViewById(R.id.tv_text_header);
		etEmail = (EditText) dialog.findViewById(R.id.et_email);
		etMobile = (EditText) dialog.findViewById(R.id.et_mobile);
		Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancal);
		tvTExtHeader.setText("Become a volunteer");
		dialog.show();

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first failure, which is shown in an
				// alert over the dialog while the dialog stays open.
				if(etEmail.getText().toString().length()==0) {
					showMsgDialog("Please enter E-mail.");
				}else if(!EmailValidator.isValid(etEmail.getText().toString())) {
					showMsgDialog("please enter valid E-mail.");
				}else if(etMobile.getText().toString().length()==0) {
					showMsgDialog("Please enter phone number.");
				}else if(etMobile.getText().toString().trim().length()!=10) {
					showMsgDialog("Please enter valid phone number.");
				}else {
					// Connectivity is checked last, so an offline tap only shows a toast and
					// starts no request.
					boolean status = networkConnection.isOnline(getApplicationContext());
					if(status) {
						(registrationTask = new RegistrationAsyncTask()).execute();
					}else {
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
					}
				}
				

			}
		});



	}

	/**
	 * Plain one-button alert used for both validation and server messages; OK just cancels it.
	 */
	public void showMsgDialog(String message){
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		}).create().show();
	}

	/**
	 * Runs one sign-up. onPreExecute runs on the UI thread, reads the dialog fields and shows a
	 * progress dialog. doInBackground posts them, and onPostExecute, back on the UI thread,
	 * handles the reply.
	 */
	class RegistrationAsyncTask extends AsyncTask<Void, Void, Void>{
		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter=new ArrayList<NameValuePair>();
			// Besides the e-mail and mobile the user typed, the request sends a fixed masjid_id
			// value and type set to service.
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			urlParameter.add(new BasicNameValuePair("email", etEmail.getText().toString()));
			urlParameter.add(new BasicNameValuePair("mobile", etMobile.getText().toString()));
			urlParameter.add(new BasicNameValuePair("type", "service"));
			progressDialog = new ProgressDialog(MasjidUpdateDetailActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Registration",""+urlParameter);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// CustomHttpClient's result is stored as it comes. A null response is treated below as
			// a network error.
			response=CustomHttpClient.executeHttpPost(WebUrl.SignUpVoluentierUrl, urlParameter);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				// Either status shows the server's message and closes the registration dialog. A
				// null response, or a reply that fails to parse as JSON, shows a Network error
				// toast and leaves the dialog open for another try.
				if(response!=null) {
					Log.v("Response=", response);
					JSONObject jsonObject = new JSONObject(response);
					boolean status = jsonObject.optBoolean("status");
					if(status) { 
						showMsgDialog(jsonObject.optString("message"));
						dialog.dismiss();
					}else {
						showMsgDialog(jsonObject.optString("message"));
						dialog.dismiss();
					}
				}else {
					Toast.makeText(MasjidUpdateDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MasjidUpdateDetailActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}

		}

	}


}
