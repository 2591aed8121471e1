/*
 * Each DisplayImage call tags the view with its URL and queues work on one background thread. That
 * work downloads into the file if it is absent, decodes it, and posts the bitmap to the main
 * thread. There it is set only if the view's tag still matches. Subclasses choose the file through
 * the protected overload.
 */
package com.pelderel.tajweedmasjid.Webimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows web images. Each is downloaded once, off the main thread, into a file it is then read
 * from; a view shows only the image it last asked for.
 */
public class ImageLoader {

    /**
     * Static, so every loader and subclass shares one thread, and loads run one at a time in the
     * order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the ImageView is touched only on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public void DisplayImage(String url, ImageView imageView) {
        // The file name comes from the URL's hashCode, so the same URL maps to the same cache file
        // across calls.
        DisplayImage(url, imageView, new File(cacheDir, String.valueOf(url.hashCode())));
    }

    /**
     * Shows the image kept in file, downloading url into it first when it is not there.
     */
    protected void DisplayImage(final String url, final ImageView imageView, final File file) {
        // Set before queueing, so a later call on the same view replaces the tag and the check
        // below drops this result.
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap leaves whatever the view already shows.
                        if (bitmap != null && url.equals(imageView.getTag()))
                            imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url, File file) {
        try {
            if (!file.exists()) {
                // Downloaded beside the file and renamed into place, so the file only exists whole.
                File part = new File(file.getPath() + ".part");
                InputStream is = new URL(url).openStream();
                OutputStream os = new FileOutputStream(part);
                Utils.CopyStream(is, os);
                os.close();
                is.close();
                part.renameTo(file);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // A broken download is not kept, so the next call fetches it again.
            if (bitmap == null)
                file.delete();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
