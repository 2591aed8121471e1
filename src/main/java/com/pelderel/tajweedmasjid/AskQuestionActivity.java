/*
 * Shows a form for sending a question to the imam with a contact e-mail. The save button validates
 * the e-mail and the question in a fixed order and checks the network. It then starts
 * AakQuestionAsyncTask, which posts the form to WebUrl.SaveAskImamQuestion behind a progress
 * dialog. A reply with status true shows the server message and closes the form; otherwise the
 * message is shown in a dialog. onDestroy cancels a task still running, and the home and prayer
 * links return RESULT_OK before closing.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.EmailValidator;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AskQuestionActivity extends BaseActivity {
	private ImageView ivHome;
	private EditText etEmail,etAskQuestion;
	private Button btnSave;
	private NetworkConnection networkConnection;
	private ShowDialog showMessage;
	private TextView tvAppLabel,tvServiiceText;
	private LinearLayout llPrayer,llEvents,llServices,llDonate;

	/**
	 * Holds the most recent task so onDestroy can cancel it. It stays null until a request is
	 * actually started.
	 */
	private AakQuestionAsyncTask questionTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_imam);
		initComponents();
		initListiners();
		initSideBar();
	}

	@Override
	protected void onDestroy() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (questionTask != null) {
			// cancel(false) lets the HTTP post run to completion, but AsyncTask then calls
			// onCancelled instead of onPostExecute. A late reply therefore never toasts or
			// finishes a destroyed screen.
			questionTask.cancel(false);
			questionTask.progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initComponents() {
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		ivHome = (ImageView) findViewById(R.id.iv_home);
		llPrayer = (LinearLayout)findViewById(R.id.ll_prayer);
		llEvents = (LinearLayout)findViewById(R.id.ll_events);
		llServices = (LinearLayout)findViewById(R.id.ll_services);
		llDonate = (LinearLayout)findViewById(R.id.ll_donate);
		etEmail = (EditText)findViewById(R.id.et_ask_imam_email);
		etAskQuestion = (EditText)findViewById(R.id.et_ask_imam_ask_question);				
		btnSave = (Button) findViewById(R.id.btn_save);
		tvServiiceText = (TextView)findViewById(R.id.tv_serviice_text);
		tvAppLabel = (TextView)findViewById(R.id.tv_masjid_label);
		tvAppLabel.setText(SPMasjid.getValue(AskQuestionActivity.this, "masjid_name"));

		//----- set inner label color---------//
		if(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackColor").length()!=0 &&
				!(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackColor").equalsIgnoreCase(null))){
			// The same header styling rules as the Q&A screen: non-empty colours go through
			// Color.parseColor, and alpha is applied only when above 0.
			tvServiiceText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
		}
		if(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackAlpha").length()!=0 &&
				!(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null))){
			if(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha"))>0){
				tvServiiceText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
			}
		}
		if(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_ForeColor").length()!=0 &&
				!(SPMasjid.getValue(AskQuestionActivity.this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null))){
			tvServiiceText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
		}

		//-----set button color-----//
		if(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_BackColor").length()!=0 &&
				!(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_BackColor").equalsIgnoreCase(null))){
			// The save button takes the app-wide button colours. Alpha again applies only above 0;
			// for example "0.8" makes the button slightly transparent.
			btnSave.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_BackColor")));
		}
		if(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_alpha").length()!=0 &&
				!(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_alpha").equalsIgnoreCase(null))){
			if(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha"))>0){
				btnSave.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha")));
			}
		}
		if(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_ForeColor").length()!=0 &&
				!(SPMasjid.getValue(AskQuestionActivity.this, "application_btn_ForeColor").equalsIgnoreCase(null))){
			btnSave.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_ForeColor")));
		}
	}
	
	private void initListiners(){
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RESULT_OK is what AskImamLatestQAActivity checks (with request code 0) to close
				// itself too, when this screen was started for a result.
				setResult(RESULT_OK, new Intent(AskQuestionActivity.this, AskImamLatestQAActivity.class));
				AskQuestionActivity.this.finish();
			}
		});

		tvAppLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the default RESULT_CANCELED, so a caller
				// waiting for a result stays open.
				AskQuestionActivity.this.finish();
			}
		});

		llPrayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent(AskQuestionActivity.this, AskImamLatestQAActivity.class));
				AskQuestionActivity.this.finish();
			}
		});

		llEvents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent eventIntent = new Intent(AskQuestionActivity.this, EventActivity.class);
				startActivity(eventIntent);
				AskQuestionActivity.this.finish();
			}
		});

		llServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent serviceIntent = new Intent(AskQuestionActivity.this, ServiceActivity.class);
				startActivity(serviceIntent);
				AskQuestionActivity.this.finish();
			}
		});

		llDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same donation routing as the Q&A screen: 0 opens DonateActivity, 1 opens
				// DonateReasonGrid, and any other value only closes this screen.
				if(SPMasjid.getIntValue(AskQuestionActivity.this, "donation_type")==0){
					Intent donateIntent = new Intent(AskQuestionActivity.this, DonateActivity.class);
					startActivity(donateIntent);
				}else if(SPMasjid.getIntValue(AskQuestionActivity.this, "donation_type")==1){
					Intent donateIntent = new Intent(AskQuestionActivity.this, DonateReasonGrid.class);
					startActivity(donateIntent);
				}
				AskQuestionActivity.this.finish();
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so an empty e-mail shows only
				// "Please enter E-mail." even when the question is also empty. No request is sent
				// until all three pass.
				if(etEmail.getText().toString().length() == 0){
					showMessage.showMsg(AskQuestionActivity.this, "Please enter E-mail.");
				}else if (!EmailValidator.isValid(etEmail.getText().toString())) {

					showMessage.showMsg(AskQuestionActivity.this, "please enter valid E-mail.");

				} else if(etAskQuestion.getText().toString().length()==0){
					showMessage.showMsg(AskQuestionActivity.this, "Please enter ask question.");
				}else{
					// With no connection only a toast appears and questionTask keeps its previous
					// value.
					if(networkConnection.isOnline(getApplicationContext())){
						(questionTask = new AakQuestionAsyncTask()).execute();
					}else {
						Toast.makeText(getBaseContext(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Runs on a worker thread and exchanges results with the activity through its own fields.
	 * onPreExecute fills urlParameter on the UI thread, doInBackground stores response, and
	 * onPostExecute reads it back on the UI thread.
	 */
	class AakQuestionAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The fields are read here on the UI thread, before the worker starts, because views
			// must not be touched from doInBackground. The question is always sent with "public"
			// set to "no".
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			urlParameter.add(new BasicNameValuePair("email", etEmail.getText().toString()));
			urlParameter.add(new BasicNameValuePair("question", etAskQuestion.getText().toString()));
			urlParameter.add(new BasicNameValuePair("public", "no"));
			progressDialog = new ProgressDialog(AskQuestionActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL PArameter Registration", "" + urlParameter);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Only the HTTP post happens off the UI thread. The raw reply, possibly null, is kept
			// in the field for onPostExecute.
			response = CustomHttpClient.executeHttpPost(WebUrl.SaveAskImamQuestion, urlParameter);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed before any branch, so it closes whether the reply succeeds,
			// fails or cannot be parsed.
			progressDialog.dismiss();
			try {
				if (response != null) {
					Log.v("Response=", response);
					JSONObject jsObject = new JSONObject(response);
					// optBoolean gives false when "status" is missing or not a boolean, so such a
					// reply takes the failure branch. optString gives "" for a missing "message".
					boolean status = jsObject.optBoolean("status");
					if (status) {
						Toast.makeText(getApplicationContext(), jsObject.optString("message"), Toast.LENGTH_SHORT).show();
						// Success closes the form with a toast only; no result is set, so the
						// caller receives RESULT_CANCELED.
						AskQuestionActivity.this.finish();
					} else {
						showMessage.showMsg(AskQuestionActivity.this, jsObject.optString("message"));
					}
				} else {
					Toast.makeText(AskQuestionActivity.this, "Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// An unparseable reply is logged and reported as a network error.
				e.printStackTrace();
				Toast.makeText(AskQuestionActivity.this, "Network error", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
