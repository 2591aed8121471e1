/*
 * Sets the placeholder at once, then hands the load to ImageLoader with a file named by the caller
 * rather than by the URL.
 */
package com.pelderel.tajweedmasjid.imageloader;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.pelderel.tajweedmasjid.Webimageloader.ImageLoader;

import java.io.File;

/**
 * Shows the masjid's logos. Each download is kept on external storage as
 * "TajweedMasjid/Image/ " + name, where the adapters look for it first; without that storage it
 * goes to the app's cache.
 */
public class MasjidImageLoader extends ImageLoader {

    public MasjidImageLoader(Context context) {
        super(context);
    }

    public void DisplayImage(String url, ImageView imageView, String name, int placeholder) {
        imageView.setImageResource(placeholder);
        File dir = new File(Environment.getExternalStorageDirectory(), "TajweedMasjid/Image");
        // A file already present under this name is shown without downloading, even if url has
        // changed.
        if (dir.isDirectory() || dir.mkdirs())
            DisplayImage(url, imageView, new File(dir, " " + name));
        else
            DisplayImage(url, imageView);
    }
}
