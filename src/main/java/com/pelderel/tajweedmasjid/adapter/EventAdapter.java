/*
 * Binds a list of EventPojo items to event_item rows showing the event name and its date range.
 * New rows are inflated only when no recycled view is supplied, and their TextViews are kept in a
 * Holder set as the view tag, so a reused view reads the Holder back instead of searching again.
 * Any of the three getters returning null throws when toString is called.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.EventPojo;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {

	private ArrayList<EventPojo> alEvent;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public EventAdapter(Activity activity, ArrayList<EventPojo> alEvent)
	{
		this.activity = activity;
		this.alEvent = alEvent;
		
		
	}

	@Override
	public int getCount() {
		return alEvent.size();
	}

	@Override
	public EventPojo getItem(int position) {
		return alEvent.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(R.layout.event_item,
					null);
			holder = new Holder();
			holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvFromDate = (TextView) convertView.findViewById(R.id.tv_from_date);
			holder.tvToDate = (TextView) convertView.findViewById(R.id.tv_to_date);
			
		} else {
			holder = (Holder) convertView.getTag();
			

		}

		holder.tvItemName.setText(alEvent.get(position).getEventName().toString());
		// For dates A and B the row shows "From A" and " To B"; the leading space in " To "
		// separates the two texts when they sit side by side.
		holder.tvFromDate.setText("From "+alEvent.get(position).getFromDate().toString());
		holder.tvToDate.setText(" To "+alEvent.get(position).getToDate().toString());
		convertView.setTag(holder);
		return convertView;

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's three TextViews so recycled rows skip findViewById.
	 */
	public static class Holder {
		TextView tvItemName,tvFromDate,tvToDate;

	}

}
