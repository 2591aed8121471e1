/*
 * Fills the Ask Imam container with the list of question categories. onCreateView styles the ask
 * button and wires the clicks, then, when online, starts CategoryAsyncTask. That task posts
 * masjid_id to WebUrl.GetCategory and turns the "result" array into CategoryPojo rows for a
 * CategoryAdapter. Tapping a row replaces this fragment with ParticularCategoryDetailFragment,
 * passing the row's id, and the ask button opens AskQuestionActivity. onDestroyView cancels a load
 * still running.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelderel.tajweedmasjid.adapter.CategoryAdapter;
import com.pelderel.tajweedmasjid.pojo.CategoryPojo;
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

public class CategoriesFragment extends Fragment {

	private NetworkConnection networkConnection;
	private ShowDialog showMessage;
	private ListView listView;
	private CategoryAdapter adapter;
	/**
	 * Set only by a successful reply. Its order matches the list rows because the adapter is built
	 * from this same list.
	 */
	private ArrayList<CategoryPojo> alCategoryList;
	private TextView tvAskQuestion;
	private Fragment fragment;
	private CategoryAsyncTask categoryTask;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_categories_list, container, false);
		
		networkConnection = new NetworkConnection();
		showMessage = new ShowDialog();
		listView = (ListView)view.findViewById(R.id.listview_categories);
		tvAskQuestion = (TextView)view.findViewById(R.id.tv_ask_question_cat);

		//-----set button color-----//
		if(SPMasjid.getValue(getActivity(), "application_btn_BackColor").length()!=0 &&
				!(SPMasjid.getValue(getActivity(), "application_btn_BackColor").equalsIgnoreCase(null))){
			// The ask button takes the app-wide button colours. Alpha is applied only when it
			// parses above 0, and Color.parseColor throws on a value it does not recognise.
			tvAskQuestion.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_BackColor")));
		}
		if(SPMasjid.getValue(getActivity(), "application_btn_alpha").length()!=0 &&
				!(SPMasjid.getValue(getActivity(), "application_btn_alpha").equalsIgnoreCase(null))){
			if(Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha"))>0){
				tvAskQuestion.setAlpha(Float.parseFloat(SPMasjid.getValue(getActivity(), "application_btn_alpha")));
			}
		}
		if(SPMasjid.getValue(getActivity(), "application_btn_ForeColor").length()!=0 &&
				!(SPMasjid.getValue(getActivity(), "application_btn_ForeColor").equalsIgnoreCase(null))){
			tvAskQuestion.setTextColor(Color.parseColor(SPMasjid.getValue(getActivity(), "application_btn_ForeColor")));
		}

		tvAskQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opened with plain startActivity, so this fragment receives no result when the
				// question screen closes.
				Intent askImamIntent = new Intent(getActivity(), AskQuestionActivity.class);
				startActivity(askImamIntent);				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				fragment = new ParticularCategoryDetailFragment();
				Bundle bundle = new Bundle();
				// The row position indexes alCategoryList directly; tapping the third row passes
				// the id of alCategoryList.get(2). The transaction is not added to the back stack,
				// so Back does not return to the list.
				bundle.putLong("CATEGORY_ID", alCategoryList.get(position).getCategiryId());
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.fragment_ask_imam, fragment);
				fragmentTransaction.commit();
			}
		});
		
		// When offline no task starts, the list stays empty and categoryTask keeps its previous
		// value.
		if (networkConnection.isOnline(getActivity())){
			(categoryTask = new CategoryAsyncTask()).execute();
		} else {
			Toast.makeText(getActivity(), "Please check your network connection.",Toast.LENGTH_SHORT).show();
		}
		
		return view;
	}

	@Override
	public void onDestroyView() {
		// A request still running when the screen goes is cancelled, and its dialog closed with it.
		if (categoryTask != null) {
			// Cancelling makes AsyncTask skip onPostExecute, so the reply never touches a
			// destroyed view or a detached getActivity().
			categoryTask.cancel(false);
			categoryTask.progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	class CategoryAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String response;
		private ArrayList<NameValuePair> urlParameter;
		private JSONObject jsObject;
		private CategoryPojo pojo;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}
		@Override
		protected Void doInBackground(Void... params) {
			
			// Unlike the question task, parameters are built on the worker thread, which is fine
			// here because no views are read.
			urlParameter = new ArrayList<NameValuePair>();
			urlParameter.add(new BasicNameValuePair("masjid_id", "48"));
			
			response = CustomHttpClient.executeHttpPost(WebUrl.GetCategory, urlParameter);
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			try {
				if (response != null) {
					Log.v("Response=", response);
					// This local jsObject holds the whole reply. It shadows the field, which holds
					// only the current array item, and the else branch's message comes from this
					// local.
					JSONObject jsObject = new JSONObject(response);
					boolean status = jsObject.optBoolean("status");
					if (status) {

						// optJSONArray gives null when "result" is missing or not an array;
						// jsArray.length() then throws inside the try and the user sees "Network
						// error".
						JSONArray jsArray = jsObject.optJSONArray("result");
						alCategoryList = new ArrayList<CategoryPojo>();
						for (int i = 0; i < jsArray.length(); i++) {
							this.jsObject = jsArray.optJSONObject(i);
							pojo = new CategoryPojo();
							
							// Missing keys fall back to defaults: the id becomes 0, the title ""
							// and the count 0.
							pojo.setCategiryId(this.jsObject.optLong("id"));
							pojo.setCategoryName(this.jsObject.optString("title"));
							pojo.setCategoryCount(this.jsObject.optInt("number_of_question"));
							
							alCategoryList.add(pojo);
						}

						// Each successful load builds a new list and adapter, replacing any
						// earlier rows instead of appending to them.
						adapter = new CategoryAdapter(getActivity(), alCategoryList);
						listView.setAdapter(adapter);
					} else {
						showMessage.showMsg(getActivity(), jsObject.optString("message"));
					}
				} else {
					Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Network error", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
