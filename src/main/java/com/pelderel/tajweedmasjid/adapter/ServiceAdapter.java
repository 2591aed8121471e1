/*
 * Lists services with a title, detail text and a logo. Each bind first shows the banner_icon
 * placeholder, then takes a file name from the last part of the logo URL. It either decodes a
 * matching file under external storage at reduced size or passes the URL to MasjidImageLoader. Any
 * exception while getting the logo is printed, and the row keeps the placeholder.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.imageloader.MasjidImageLoader;
import com.pelderel.tajweedmasjid.pojo.ServicePojo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ServiceAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private MasjidImageLoader imageLoader;
    private ArrayList<ServicePojo> alService;

    public ServiceAdapter(Activity activity, ArrayList<ServicePojo> alService) {
        this.activity = activity;
        this.alService = alService;
        // The loader gets the application context, which lives as long as the process rather than
        // this activity.
        imageLoader = new MasjidImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return alService.size();
    }

    public ServicePojo getItem(int position) {
        return alService.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.event_item_service, null);
            holder = new Holder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tv_title);
            holder.tvDetail = (TextView) view.findViewById(R.id.tv_details_service_item);
            holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon_service);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvItemName.setText(alService.get(position).getTitle().toString());
        holder.tvDetail.setText(alService.get(position).getDetailNoTag().toString());
        // Resetting to the placeholder first stops a recycled row from showing the previous
        // service's logo while the new one loads.
        holder.ivIcon.setImageResource(R.drawable.banner_icon);

        try {

            // If getLogoImage returns null, toString throws here, and the catch below leaves the
            // placeholder in place.
            String imageURISetFromServer = alService.get(position).getLogoImage().toString();
            Log.v("IMAGE Logo URL", "" + imageURISetFromServer);
            // Splitting on slashes and taking the last piece gives the file name; for example,
            // "a/b/logo.png" yields "logo.png". split drops trailing empty pieces, so "a/b/"
            // yields "b".
            String splitFileName[] = imageURISetFromServer.split("[/]");
            String actualImageName = splitFileName[splitFileName.length - 1];
            // Use the locally cached copy if present, otherwise load from the server
            File _file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TajweedMasjid/Image/ " + actualImageName);

            if (_file.exists()) {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // This first pass fills in only the image's width and height, without allocating
                // pixels. The stream is then closed and reopened because decoding consumed it.
                bitmapOptions.inJustDecodeBounds = true;

                FileInputStream fis = new FileInputStream(_file);
                BitmapFactory.decodeStream(fis, null, bitmapOptions);
                fis.close();

                bitmapOptions = new BitmapFactory.Options();
                // A sample size of 8 keeps every eighth pixel in each direction, so an 800 by 600
                // file decodes to 100 by 75, one sixty-fourth of the memory.
                bitmapOptions.inSampleSize = 8;
                fis = new FileInputStream(_file);
                holder.ivIcon.setImageBitmap(BitmapFactory.decodeStream(fis, null, bitmapOptions));
                fis.close();
            } else {
                imageLoader.DisplayImage(imageURISetFromServer, holder.ivIcon, actualImageName, R.drawable.banner_icon);
            }
        } catch (Exception e) {
            System.out.println("Error :  Image URL " + e);
            e.printStackTrace();
        }


        view.setTag(holder);
        return view;
    }

    public static class Holder {
        TextView tvItemName;
        TextView tvDetail;
        ImageView ivIcon;
    }


}
