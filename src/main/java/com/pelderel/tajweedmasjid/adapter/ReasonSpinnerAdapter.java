/*
 * Supplies one row per donation reason, showing its title with the reason id kept as a string tag
 * on the text view. Only getView is defined, and BaseAdapter's default getDropDownView delegates
 * to it. A spinner's closed view and its dropdown therefore both use the reason_item layout.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.ReasonPojo;

import java.util.ArrayList;

public class ReasonSpinnerAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;

    private ArrayList<ReasonPojo> alReason;

    public ReasonSpinnerAdapter(Activity activity, ArrayList<ReasonPojo> alReason) {
        this.activity = activity;
        this.alReason = alReason;
    }

    public int getCount() {
        return alReason.size();
    }

    public ReasonPojo getItem(int position) {
        return alReason.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A recycled view brings its Holder through the tag set below, so the TextView lookup
        // happens once per inflated row.
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.reason_item, null);
            holder = new Holder();
            holder.tvReason = (TextView) view.findViewById(R.id.tv_reason_name);
        } else {
            holder = (Holder) view.getTag();
        }
        // The id tag is rewritten on every bind, so a recycled row never keeps the id of the
        // reason it showed before.
        holder.tvReason.setTag(""+alReason.get(position).getId());
        holder.tvReason.setText(alReason.get(position).getTitle().toString());
        view.setTag(holder);
        return view;
    }

    public static class Holder {
        TextView tvReason;
    }


}
