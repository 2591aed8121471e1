/*
 * Lists the questions and answers of one category, chosen by the CATEGORY_ID argument, fetching
 * them from the server when the fragment's view is created. QuestionAnswerAsyncTask fills
 * alQueAnsList and binds it to the list. Typing in the search box runs SearchTranslationFilter
 * over that same list and binds an adapter holding only the matches, and clearing the box binds
 * the full list again. The ask button takes its colours from stored preferences. A RESULT_OK
 * return from AskQuestionActivity closes the host activity.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelderel.tajweedmasjid.adapter.QuestionAnswerAdapter;
import com.pelderel.tajweedmasjid.pojo.QuesAnsPojo;
import com.pelderel.tajweedmasjid.utill.CustomHttpClient;
import com.pelderel.tajweedmasjid.utill.NetworkConnection;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.ShowDialog;
import com.pelderel.tajweedmasjid.utill.WebUrl;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ParticularCategoryDetailFragment extends Fragment{

	// ---------------UI Referance--------------------------------------
	private ListView listView;
	private EditText etSearch;
	private TextView tvAskQuestion;
	private ShowDialog showMessage;
	// ---------------Networking----------------------------------------
	private NetworkConnection networkConnection;
	//---------------Variables----------------------------------------
	private ArrayList<QuesAnsPojo> alQueAnsList = new ArrayList<QuesAnsPojo>();
	/**
	 * Adapter over the full downloaded list. Search results use separate adapters and never
	 * replace this field.
	 */
	private QuestionAnswerAdapter adapter;
	/**
	 * Read from the arguments, defaulting to 0 when the key is absent, and sent to the server as
	 * category_id.
	 */
	private long categoryId;
	/**
	 * Set only when a fetch starts. onDestroyView checks it for null before cancelling.
	 */
	private QuestionAnswerAsyncTask questionTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_latest_qa, container, false);
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		listView = (ListView) v.findViewById(R.id.listview_latest_qa);
		tvAskQuestion = (TextView) v.findViewById(R.id.tv_ask_question);
		etSearch = (EditText) v.findViewById(R.id.et_search);
		categoryId = getArguments().getLong("CATEGORY_ID", 0);


		if(SPMasjid.getValue(getActivity(), "application_btn_BackColor").length()!=0
				&&!SPMasjid
				.getValue(getActivity(), "application_btn_BackColor")
				.equalsIgnoreCase(null)) {
			tvAskQuestion.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_BackColor")));
		}

		if(SPMasjid.getValue(getActivity(), "application_btn_alpha").length()!=0
				&&!SPMasjid
				.getValue(getActivity(), "application_btn_alpha")
				.equalsIgnoreCase(null) ) {

			// The button alpha is applied only when it parses above zero. For example, "0.8" sets
			// 80% opacity, while "0" keeps the layout's value.
			if(Float.parseFloat(SPMasjid
					.getValue(getActivity(), "application_btn_alpha"))>0) {
				tvAskQuestion.setAlpha(Float.parseFloat(SPMasjid
						.getValue(getActivity(), "application_btn_alpha")));
			}
		}


		if(SPMasjid
				.getValue(getActivity(), "application_btn_ForeColor").length()!=0&&!SPMasjid
				.getValue(getActivity(), "application_btn_ForeColor")
				.equalsIgnoreCase(null)) {
			tvAskQuestion.setTextColor(Color.parseColor(SPMasjid
					.getValue(getActivity(), "application_btn_ForeColor")));
		}

		tvAskQuestion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),AskQuestionActivity.class);
				// Request code 0 is what onActivityResult checks before closing the host screen.
				startActivityForResult(intent, 0);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// An empty box binds the whole list again; any other text goes through the shared
				// filter. For example, typing "zak" and then deleting every letter brings back all
				// the questions.
				if (s.equals("") || s.length() == 0) {
						listView.setAdapter(new QuestionAnswerAdapter(getActivity(),alQueAnsList));
				} else {
					getFilter().filter(s.toString());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// The fetch starts only when online. Offline, the list stays empty and only a toast is
		// shown.
		if(networkConnection.isOnline(getActivity())){
			(questionTask = new QuestionAnswerAsyncTask()).execute();
		}else{
			Toast.makeText(getActivity(),"Please check your network connection.", Toast.LENGTH_SHORT).show();
		}

		return v;
	}

	@Override
	public void onDestroyView() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (questionTask != null) {
			questionTask.cancel(false);
			questionTask.progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Each run replaces alQueAnsList with a new list built from the reply, so a later search
	 * filters the fresh data rather than an older copy.
	 */
	class QuestionAnswerAsyncTask extends AsyncTask<Void, Void, Void>{
		private String response;
		private ProgressDialog progressDialog;
		private ArrayList<NameValuePair> urlParameter;
		private JSONObject jsObject;
		private QuesAnsPojo pojo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			urlParameter=new ArrayList<NameValuePair>();
			// categoryId is sent as decimal text, so 12 becomes "12", together with a fixed
			// masjid_id value.
			urlParameter.add(new BasicNameValuePair("category_id",""+categoryId));
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.v("URL  Registration",""+urlParameter);
		}
		@Override
		protected Void doInBackground(Void... params) {
			response = CustomHttpClient.executeHttpPost(WebUrl.GetAllQuestionAnswer, urlParameter);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				if(response!=null){
					Log.v("Response=", response);
					JSONObject jsonObject = new JSONObject(response);
					boolean success = jsonObject.optBoolean("status");
					// Each element of result becomes one QuesAnsPojo. Missing keys fall back to
					// the opt defaults: 0 for numbers and an empty string for text.
					if(success){
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						alQueAnsList = new ArrayList<QuesAnsPojo>();
						for(int i=0; i<jsonArray.length(); i++){
							jsObject = jsonArray.optJSONObject(i);
							pojo = new QuesAnsPojo();
							pojo.setId(jsObject.optLong("id"));
							pojo.setQuestion(jsObject.optString("question"));
							pojo.setAnswer(jsObject.optString("answer"));
							pojo.setEmail(jsObject.optString("email"));
							pojo.setCategoryId(jsObject.optInt("category_id"));
							alQueAnsList.add(pojo);
						}
						adapter = new QuestionAnswerAdapter(getActivity(), alQueAnsList);
						// A new adapter is bound, so any search text typed before the reply
						// arrived no longer filters what is shown.
						listView.setAdapter(adapter);
					}else{
						// A false status shows the server's message and keeps whatever list is
						// already bound.
						showMessage.showMsg(getActivity(), jsonObject.optString("message"));	
					}
				}else{
					Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
			}	
		}	
	}


	//---------------Custome Filter------------------------------------------
	private SearchTranslationFilter filter;
	/**
	 * The filter is created once and then reused. It always reads the alQueAnsList field, so it
	 * sees the latest downloaded list.
	 */
	public Filter getFilter() {
		if (filter == null) {
			filter = new SearchTranslationFilter();
		}
		return filter;
	}
	private class SearchTranslationFilter extends Filter {
		private ArrayList<QuesAnsPojo> arrayListTemp;
		private ArrayList<QuesAnsPojo> search;
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0 && !constraint.equals(""))  {
				arrayListTemp = new ArrayList<QuesAnsPojo>();
				int i=alQueAnsList.size();
				for(int j=0;j<i;j++){
					if (alQueAnsList.get(j).getQuestion().toString().toLowerCase().contains(constraint)) {
						arrayListTemp.add(alQueAnsList.get(j));
					}
				}
				// Count and values both come from the same match list, so the count logged in
				// publishResults equals the number of rows shown.
				result.count = arrayListTemp.size();
				result.values = arrayListTemp;	
			}else{
				synchronized (this) {
					result.values = arrayListTemp;
					result.count = arrayListTemp.size();
				}
			}
			return result;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			try {
				search = (ArrayList<QuesAnsPojo>) results.values;
				Log.v("results.count", "="+results.count);
				QuestionAnswerAdapter adapter = new QuestionAnswerAdapter(getActivity(),search);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	//---------------Custome Filter End---------------------------------
	//------------- Activity----------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK on request code 0, the code used when AskQuestionActivity is started,
		// closes the host activity. Other results pass straight to the superclass.
		Activity activity = getActivity();
		if (resultCode == activity.RESULT_OK
				&& requestCode == 0) {
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
