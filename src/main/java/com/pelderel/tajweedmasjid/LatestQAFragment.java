/*
 * Shows a searchable list of questions and answers fetched from the server, plus a button that
 * opens the ask-question screen. onCreateView binds the views, styles the button from stored
 * preferences and, when online, starts QuestionAnswerAsyncTask. That task posts to the server off
 * the main thread, then parses the JSON into alQueAnsList and sets a new adapter on the list.
 * Typing in the search box runs SearchTranslationFilter over alQueAnsList and shows only the
 * matching questions, while clearing the box restores the full list. When the ask-question screen
 * returns RESULT_OK, the hosting activity is finished.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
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

public class LatestQAFragment extends Fragment {
	
	private TextView tvAskQuestion;
	
	private ListView listView;
	private QuestionAnswerAdapter adapter;
	private EditText etSearch;
	
	private ArrayList<QuesAnsPojo> alQueAnsList = new ArrayList<QuesAnsPojo>();
	
	private NetworkConnection networkConnection;
	private ShowDialog showMessage;
	
	/**
	 * Created lazily by getFilter and then reused, so its last match list carries over between
	 * searches.
	 */
	private SearchTranslationFilter filter;
	private QuestionAnswerAsyncTask questionTask;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_latest_qa, container, false);
        
		networkConnection=new NetworkConnection();
		showMessage=new ShowDialog();
		listView = (ListView) v.findViewById(R.id.listview_latest_qa);
		tvAskQuestion=(TextView) v.findViewById(R.id.tv_ask_question);
		etSearch=(EditText) v.findViewById(R.id.et_search);
		
		// Each style is applied only when its stored string is non-empty. A color must be in a
		// form Color.parseColor accepts, such as "#RRGGBB", or parseColor throws.
		if (SPMasjid.getValue(getActivity(), "application_btn_BackColor").length() != 0 && !SPMasjid.getValue(getActivity(), "application_btn_BackColor").equalsIgnoreCase(null)) {
			tvAskQuestion.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_BackColor")));
		}
		// Alpha is applied only when the stored value parses to a number above 0. For example,
		// "0.5" makes the button half transparent, while "0" keeps the default opacity.
		if (SPMasjid.getValue(getActivity(), "application_btn_alpha").length() != 0 && !SPMasjid.getValue(getActivity(), "application_btn_alpha").equalsIgnoreCase(null) && Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha"))>0) {
			tvAskQuestion.setAlpha(Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha")));
		}
		if (SPMasjid.getValue(getActivity(), "application_btn_ForeColor").length() != 0 && !SPMasjid.getValue(getActivity(), "application_btn_ForeColor").equalsIgnoreCase(null)) {
			tvAskQuestion.setTextColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_ForeColor")));
		}
		
		tvAskQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(getActivity(), AskQuestionActivity.class);
				// Request code 0 is the one onActivityResult checks before finishing the host
				// activity.
				startActivityForResult(intent, 0);
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty search shows the full list again
				if (s.equals("")||s.length()==0) {
					listView.setAdapter(new QuestionAnswerAdapter(getActivity(), alQueAnsList));
				} else {
					 getFilter().filter(s.toString());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Without a network the fetch never starts, so the list stays empty and only a toast
		// appears.
		if(networkConnection.isOnline(getActivity())) {
			(questionTask = new QuestionAnswerAsyncTask()).execute();
		} else
			Toast.makeText(getActivity(), "Please check your network connection.", Toast.LENGTH_SHORT).show();
        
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
	 * Returns one shared filter, creating it on first use.
	 */
	public Filter getFilter() {
		if (filter == null) {
			filter = new SearchTranslationFilter();
		}
		return filter;
	}
	
	/**
	 * Only request code 0 together with RESULT_OK has an effect, and it finishes the whole host
	 * activity rather than just this fragment.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==getActivity().RESULT_OK) {
			switch (requestCode) {
				case 0: 
					getActivity().finish();
					break;

			}
		
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	class QuestionAnswerAsyncTask extends AsyncTask<Void, Void, Void> {
		private String response;
		private ProgressDialog progressDialog;
		private java.util.ArrayList<NameValuePair> urlParameter;
		private JSONArray jsArray;
		private JSONObject jsObject;
		private QuesAnsPojo pojo;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Sends an empty category_id and a fixed masjid_id. The progress dialog opened below
			// stays up until onPostExecute dismisses it.
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("category_id", ""));
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			
			Log.v("URL PArameter Registration", "" + urlParameter);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and only stores the raw response, which is null when no
			// response came back.
			response = CustomHttpClient.executeHttpPost(WebUrl.GetAllQuestionAnswer, urlParameter);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			try {
				if (response != null) {
					Log.v("Response=", response);
					JSONObject jObject = new JSONObject(response);
					// Only a status of true counts as success. A missing status reads as false,
					// and the server's message is passed to showMessage instead.
					if (jObject.optBoolean("status")==true) {
						jsArray=jObject.optJSONArray("result");
						
						// A fresh list per fetch; the search filter reads alQueAnsList, which
						// stays empty until a fetch succeeds.
						alQueAnsList = new ArrayList<QuesAnsPojo>();
						
						// Missing keys fall back to the optX defaults: 0 for id and category_id,
						// and an empty string for the text fields.
						for (int i = 0; i < jsArray.length(); i++) {
							jsObject=jsArray.optJSONObject(i);
							
							pojo=new QuesAnsPojo();
							pojo.setId(jsObject.optLong("id"));
							pojo.setQuestion(jsObject.optString("question"));
							pojo.setAnswer(jsObject.optString("answer"));
							pojo.setEmail(jsObject.optString("email"));
							pojo.setCategoryId(jsObject.optInt("category_id"));
							
							alQueAnsList.add(pojo);
						}
						
						// A new adapter is set on every successful fetch, which replaces any
						// filtered view that was showing.
						adapter = new QuestionAnswerAdapter(getActivity(), alQueAnsList);
						listView.setAdapter(adapter);
						
					} else {
						 showMessage.showMsg(getActivity(), jObject.optString("message"));
					}
					
				} else 
					Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
				
			} catch (Exception e) {
				// Any JSON failure is reported with the same "Network error" toast as a null
				// response.
				e.printStackTrace();
				Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Matches the query as a case-insensitive substring of each question in alQueAnsList. Filter
	 * runs performFiltering on a worker thread and publishResults on the main thread.
	 */
	private class SearchTranslationFilter extends Filter {

		private ArrayList<QuesAnsPojo> arrayListTemp;
		private ArrayList<QuesAnsPojo> search;
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			constraint = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if (constraint != null && constraint.toString().length() > 0) {
				if (!(constraint.equals(""))) {
					arrayListTemp = new ArrayList<QuesAnsPojo>();
					int arrayLenghth=alQueAnsList.size();

					for (int i = 0; i < arrayLenghth; i++) {
						// Both sides are lowercased, so for example the query "Fast" matches the
						// question "When do we fast?".
						if (alQueAnsList.get(i).getQuestion().toString().toLowerCase().contains(constraint))
							arrayListTemp.add(alQueAnsList.get(i));
					}

					result.count = arrayListTemp.size();
					result.values = arrayListTemp;
				}
			} else {
				synchronized (this) {
					// When the query is empty, the previous match list is returned again.
					result.values = arrayListTemp;
					result.count = arrayListTemp.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			try {
				search = (ArrayList<QuesAnsPojo>) results.values;
				Log.v("results.count", "=" + results.count);

				// Each result set gets a fresh adapter rather than an update to the existing one.
				listView.setAdapter(new QuestionAnswerAdapter(getActivity(), search));
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	}

}
