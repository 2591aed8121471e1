/*
 * Fills a grid of donation reasons, one cell per item showing its title. Each cell's text and
 * parent layout are tagged with the reason id as a string. Tapping the parent layout starts
 * NewDonationActivity with that tag as the "reason_id" extra and finishes the current activity.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.NewDonationActivity;
import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.pojo.ReasonPojo;
import com.pelderel.tajweedmasjid.utill.SquareImageView;

import java.util.ArrayList;

public class ReasonGridAdapter extends BaseAdapter {
    private GridView gridReason;
    private Activity activity;
    private LayoutInflater layoutInflater;

    private ArrayList<ReasonPojo> alReason;

    public ReasonGridAdapter(Activity activity, ArrayList<ReasonPojo> alReason) {
        this.activity = activity;
        this.alReason = alReason;
        // Looked up in the activity's current layout at construction. findViewById gives null if
        // the content view is not yet set or lacks this id.
        gridReason = (GridView) activity.findViewById(R.id.gridview_reason);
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
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.grid_item_reason, null);
            holder = new Holder();
            holder.tvReason = (TextView) view.findViewById(R.id.tv_reason);
            holder.imReason = (SquareImageView)view.findViewById(R.id.im_reason);
            holder.rlParent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        } else {
            holder = (Holder) view.getTag();
        }
        // The tag is set before binding, but it holds the same Holder object either way, so the
        // order does not change what later calls read.
        view.setTag(holder);
        // Prefixing with "" turns the id into a String; for example, 7 becomes "7", the form the
        // click handler forwards.
        holder.tvReason.setTag(""+alReason.get(position).getId());
        holder.tvReason.setText(alReason.get(position).getTitle().toString());
        holder.rlParent.setTag("" + alReason.get(position).getId());
        holder.rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag holds the reason id
                activity.startActivity(new Intent(activity, NewDonationActivity.class).putExtra("reason_id", ""+v.getTag()));
                // Finishing removes the grid from the back stack, so pressing back in the donation
                // screen does not return to it.
                activity.finish();
            }
        });
        return view;
    }

    public static class Holder {
        TextView tvReason;
        SquareImageView imReason;
        RelativeLayout rlParent;
    }


}
