/*
 * Shows each masjid as one list row holding its address, and turns a tap on that row into a
 * hand-off to ProfileAndMapActivity. getView binds the row from the shared list by position. The
 * click listener copies that masjid's fields into SPMasjid under fixed string keys and only then
 * starts the activity. The intent carries no extras, so those stored values are the only data
 * written for the next screen, and every key is set before startActivity is called.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.ProfileAndMapActivity;
import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.MasjidPojo;
import com.pelderel.tajweedmasjid.utill.SPMasjid;

import java.util.ArrayList;

public class MasjidAddressAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;

    /**
     * Kept as the caller's list rather than a copy made here, so getCount and getView read it on
     * every call. An empty list yields no rows, and a null list makes getCount throw.
     */
    private ArrayList<MasjidPojo> alMasjidAddress;

    public MasjidAddressAdapter(Activity activity, ArrayList<MasjidPojo> alMasjidAddress) {
        this.activity = activity;
        this.alMasjidAddress = alMasjidAddress;
    }

    public int getCount() {
        return alMasjidAddress.size();
    }

    public MasjidPojo getItem(int position) {
        return alMasjidAddress.get(position);
    }

    public long getItemId(int position) {
        // Every position reports id 0, so row ids do not tell items apart.
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is no row to recycle, so one is inflated and its TextView cached
        // in a Holder. Otherwise the Holder saved in the tag at the end of an earlier call is
        // reused.
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.masjid_address_item, null);
            holder = new Holder();
            holder.tvMasjidAddress = (TextView) view.findViewById(R.id.tv_masjid_address);
        } else {
            holder = (Holder) view.getTag();
        }
        // Street, city, state and zipcode are joined with " , " between them. A null field shows
        // as the text null, because string concatenation converts it that way.
        String str = alMasjidAddress.get(position).getStreet() + " , " + alMasjidAddress.get(position).getCity() + " , " + alMasjidAddress.get(position).getState() + " , " + alMasjidAddress.get(position).getZipcode();
        holder.tvMasjidAddress.setText(str);
        // The listener is replaced on every bind, so a recycled row always opens the masjid at its
        // current position rather than the one it first showed.
        holder.tvMasjidAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store the selected masjid's details before opening its profile
                SPMasjid.setValue(activity, "street", alMasjidAddress.get(position).getStreet());
                SPMasjid.setValue(activity, "city", alMasjidAddress.get(position).getCity());
                SPMasjid.setValue(activity, "state", alMasjidAddress.get(position).getState());
                SPMasjid.setValue(activity, "zipcode", alMasjidAddress.get(position).getZipcode());
                SPMasjid.setValue(activity, "name", alMasjidAddress.get(position).getName());
                SPMasjid.setValue(activity, "masjid_name", alMasjidAddress.get(position).getMasjid_name());
                SPMasjid.setIntValue(activity, "countdown_flag", alMasjidAddress.get(position).getRamdanCountdown());

                SPMasjid.setValue(activity, "ramdan_label", alMasjidAddress.get(position).getCountdownLabel());
                SPMasjid.setValue(activity, "ramdan_date", alMasjidAddress.get(position).getRamdanstartDate());

                SPMasjid.setValue(activity, "lattitude", alMasjidAddress.get(position).getLattitude());
                SPMasjid.setValue(activity, "longitude", alMasjidAddress.get(position).getLongitude());

                SPMasjid.setValue(activity, "you_tube_stream", alMasjidAddress.get(position).getYoutubeLiveStreamUrl());
                SPMasjid.setValue(activity, "you_tube_channel", alMasjidAddress.get(position).getYoutubeUrl());
                SPMasjid.setValue(activity, "facebook_url", alMasjidAddress.get(position).getFacebookUrl());
                SPMasjid.setValue(activity, "banner_image", alMasjidAddress.get(position).getBannerImage());

                Intent intent=new Intent(activity, ProfileAndMapActivity.class);
                activity.startActivity(intent);
            }
        });

        // Saving the Holder here lets the else branch above find it when this view is handed back
        // for reuse.
        view.setTag(holder);
        return view;
    }

    public static class Holder {
        private TextView tvMasjidAddress;
    }


}
