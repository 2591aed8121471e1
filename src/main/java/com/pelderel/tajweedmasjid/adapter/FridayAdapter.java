/*
 * Binds a list of NamazTimePojo items to friday_item rows, each showing a khutbah time, a salat
 * time and a number. Rows are inflated only when no recycled view is supplied, and the three
 * TextViews are cached in a Holder set as the view tag. getItemId gives 0 for every row.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.NamazTimePojo;

import java.util.ArrayList;

public class FridayAdapter extends BaseAdapter {

	private ArrayList<NamazTimePojo> alJuma;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public FridayAdapter(Activity activity, ArrayList<NamazTimePojo> alJuma)
	{
		this.activity = activity;
		this.alJuma = alJuma;
		
		
	}

	@Override
	public int getCount() {
		return alJuma.size();
	}

	@Override
	public NamazTimePojo getItem(int position) {
		return alJuma.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(R.layout.friday_item,
					null);
			holder = new Holder();
			holder.tvKhutbahTime = (TextView) convertView.findViewById(R.id.tv_khubah_friday);
			holder.tvSalatTime = (TextView) convertView.findViewById(R.id.tv_salat_friday);
			holder.tvJumaNumber = (TextView) convertView.findViewById(R.id.jumah_numaber);
		} else {
			holder = (Holder) convertView.getTag();
			

		}

		// Each getter's result has toString called on it, so a null time or number throws
		// NullPointerException while the row is bound.
		holder.tvKhutbahTime.setText(alJuma.get(position).getKhutbahTime().toString());
		holder.tvSalatTime.setText(alJuma.get(position).getSalatTime().toString());
		holder.tvJumaNumber.setText(alJuma.get(position).getNumber().toString());
		convertView.setTag(holder);
		return convertView;

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Cached in the view tag so recycled rows reuse these three TextViews.
	 */
	public static class Holder {
		TextView tvKhutbahTime,tvSalatTime,tvJumaNumber;

	}

}
