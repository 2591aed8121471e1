/*
 * Binds a list of SubjectPojo items to subject_item rows showing one subject name each; a row is
 * inflated only when no recycled view is supplied, and its TextView is kept in a Holder set as the
 * view tag for reuse.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.SubjectPojo;

import java.util.ArrayList;

public class GetSubjectAdapter extends BaseAdapter {

	private ArrayList<SubjectPojo> alSubject;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public GetSubjectAdapter(Activity activity, ArrayList<SubjectPojo> alSubject)
	{
		this.activity = activity;
		this.alSubject = alSubject;
		
		
	}

	@Override
	public int getCount() {
		return alSubject.size();
	}

	@Override
	public SubjectPojo getItem(int position) {
		return alSubject.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(R.layout.subject_item,
					null);
			holder = new Holder();
			
			holder.tvSubjectName = (TextView) convertView.findViewById(R.id.tv_subject_name);
			
		} else {
			holder = (Holder) convertView.getTag();
			

		}

		// A null subject name throws NullPointerException at toString while the row is bound.
		holder.tvSubjectName.setText(alSubject.get(position).getSubjectName().toString());
		convertView.setTag(holder);
		return convertView;

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public static class Holder {
		TextView tvSubjectName;

	}

}
