/*
 * Binds a list of CategoryPojo items to category_item rows that show each category's name and
 * count. A row is inflated only when the list offers no recycled view, and its two TextViews are
 * found once and kept in a Holder stored as the view's tag, so later calls skip findViewById.
 * getItemId returns 0 for every row.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.CategoryPojo;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private ArrayList<CategoryPojo> alCategory;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public CategoryAdapter(Activity activity, ArrayList<CategoryPojo> alCategory)
	{
		this.activity = activity;
		this.alCategory = alCategory;
		
		
	}

	@Override
	public int getCount() {
		return alCategory.size();
	}

	@Override
	public CategoryPojo getItem(int position) {
		return alCategory.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled views already carry a Holder in their tag, set at the end of an earlier call.
		if (convertView == null) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(R.layout.category_item,
					null);
			holder = new Holder();
			
			holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
			holder.tvCategoryCount = (TextView) convertView.findViewById(R.id.tv_category_total);
			
		} else {
			holder = (Holder) convertView.getTag();
			

		}

		holder.tvCategoryName.setText(alCategory.get(position).getCategoryName().toString());
		// Concatenating with "" hands setText a String whatever type the count has.
		holder.tvCategoryCount.setText(alCategory.get(position).getCategoryCount()+"");
		convertView.setTag(holder);
		return convertView;

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public static class Holder {
		TextView tvCategoryName,tvCategoryCount;

	}

}
