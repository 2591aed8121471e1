/*
 * Lists tasbih entries by English name with a stored total count. The constructor opens a
 * SalatDataBase helper that each bind queries. If the entry's id is found, the row shows "Total :
 * " with the value from getTasbihat; otherwise it shows "Total : 0".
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
import com.pelderel.tajweedmasjid.pojo.TasbiPojo;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

import java.util.ArrayList;

public class TasbiAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<TasbiPojo> alTasbi;
    private SalatDataBase salatDataBase;

    public TasbiAdapter(Activity activity, ArrayList<TasbiPojo> alTasbi) {
        this.activity = activity;
        this.alTasbi = alTasbi;
        // Created once per adapter and reused by every getView call rather than once per row.
        salatDataBase = new SalatDataBase(activity);
    }

    public int getCount() {
        return alTasbi.size();
    }

    public TasbiPojo getItem(int position) {
        return alTasbi.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.tasbi_item, null);
            holder = new Holder();
            holder.tvTitleEng = (TextView) view.findViewById(R.id.tv_title_eng);
            holder.tvTitleAr = (TextView) view.findViewById(R.id.tv_title_ar);
            holder.tvCount = (TextView) view.findViewById(R.id.tv_tasbi_count);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.tvTitleEng.setText(alTasbi.get(position).getEnglishName().toString());
        // The id is passed as a string to both queries, so a row with a stored count costs two
        // database calls on each bind. Ids absent from the database show 0 without calling
        // getTasbihat.
        if (salatDataBase.CheckIsTasbiAlreadyInDBorNot("" + alTasbi.get(position).getId()))
            holder.tvCount.setText("Total : " + salatDataBase.getTasbihat("" + alTasbi.get(position).getId()));
        else
            holder.tvCount.setText("Total : " + 0);
        view.setTag(holder);
        return view;
    }

    public static class Holder {
        TextView tvTitleEng, tvTitleAr;
        TextView tvCount;
    }


}
