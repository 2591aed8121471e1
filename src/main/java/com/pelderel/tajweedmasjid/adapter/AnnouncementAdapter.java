/*
 * Binds a list of AnnouncementPojo items to event_item_announcement rows that show a title, the
 * detail text and a logo. For the logo it takes the last segment of the logo URL as a file name
 * and looks for that file under Tajweed_Masjid/Image on external storage. If the file exists it is
 * decoded at reduced size; otherwise MasjidImageLoader loads the URL with banner_icon as a
 * placeholder. Recycled rows reuse their views through a Holder stored in the view tag.
 */
package com.pelderel.tajweedmasjid.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.R;
import com.pelderel.tajweedmasjid.imageloader.MasjidImageLoader;
import com.pelderel.tajweedmasjid.pojo.AnnouncementPojo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class AnnouncementAdapter extends BaseAdapter {

	private ArrayList<AnnouncementPojo> alAnnouncement;
	private LayoutInflater layoutInflater;
	private Activity activity;
	private MasjidImageLoader imageLoader;

	public AnnouncementAdapter(Activity activity, ArrayList<AnnouncementPojo> alAnnouncement)
	{
		this.activity = activity;
		this.alAnnouncement = alAnnouncement;
		// Each adapter creates its own loader and gives it the application context, so it does not
		// hold on to the activity.
		imageLoader=new MasjidImageLoader(activity.getApplicationContext());
		
	}

	@Override
	public int getCount() {
		return alAnnouncement.size();
	}

	@Override
	public AnnouncementPojo getItem(int position) {
		return alAnnouncement.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
     
			
			
			
		// A new row is inflated only when the list has no recycled view to offer; otherwise the
		// Holder saved in its tag is reused.
		if (convertView == null) {
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(R.layout.event_item_announcement,
					null);
			
			
			 
			holder = new Holder();
			holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_title);
			
								
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_details_service_item);
			 
			holder.ivIcon=(ImageView) convertView.findViewById(R.id.iv_icon);

		} else {
			holder = (Holder) convertView.getTag();
		

		}

		holder.tvItemName.setText(alAnnouncement.get(position).getTitle()
				.toString());
		
		holder.tvDetail.setText(alAnnouncement.get(position).getDetailNoTag()
				.toString());
		// Resetting to the placeholder first stops a recycled row from showing the previous item's
		// logo while the new one loads.
		holder.ivIcon.setImageResource(R.drawable.banner_icon);
		
		try
		{
		String logoUrl=alAnnouncement.get(position).getLogoImage()
				.toString();
		
		// The file name is the text after the last slash, so "a/b/logo.png" gives "logo.png".
		String urlSplit[]=logoUrl.split("[/]");
		String name=urlSplit[urlSplit.length-1];
		
		File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Tajweed_Masjid/Image/ "+name);
		
		if(file.exists())
		{
			
			
			 // This first pass only reads the image size into o and does not allocate pixels.
			 BitmapFactory.Options o = new BitmapFactory.Options();
             o.inJustDecodeBounds = true;
             FileInputStream in = new FileInputStream(file);
             BitmapFactory.decodeStream(in,null,o);
             in.close();
          
             // Decode with inSampleSize
             BitmapFactory.Options o2 = new BitmapFactory.Options();
             // A sample size of 8 decodes one eighth of the width and height, so an 800x600 file
             // becomes 100x75, which is 1/64 of the pixels.
             o2.inSampleSize = 8;
             in = new FileInputStream(file);
             holder.ivIcon.setImageBitmap(BitmapFactory.decodeStream(in, null, o2));
             in.close();
			
		}
		else
		{
			// The file name is handed to the loader along with the URL and the placeholder.
			imageLoader.DisplayImage(logoUrl, holder.ivIcon,name,R.drawable.banner_icon);
		}
		}
		catch(Exception e)
		{
			// Any failure, such as a null logo URL or a read error, is only printed, and the row
			// keeps the placeholder.
			e.printStackTrace();
		}
		
		
		convertView.setTag(holder);
		return convertView;

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public static class Holder {
		TextView tvItemName,tvDetail;
		ImageView ivIcon;

	}

}
