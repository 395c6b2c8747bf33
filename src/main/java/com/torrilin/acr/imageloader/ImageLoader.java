/*
 * Loads bitmaps into ImageViews by URL through a memory cache, a disk file and a download, off the
 * calling thread. displayImage records the view's latest URL and shows a cached bitmap at once; on
 * a miss it shows the placeholder and queues a PhotoLoader on a five-thread pool. That task reads
 * or downloads the file, stores the bitmap in memoryCache and posts a DisplayTask through handler.
 * Both tasks call isImageViewReused so a view recycled for another URL never gets a stale image.
 */
package com.torrilin.acr.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.torrilin.acr.R;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.BitmapUtils;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private static final String TAG = ImageLoader.class.getSimpleName();

    MemoryCache memoryCache = new MemoryCache();
    private DiskCache diskCache;
    /**
     * Weak keys let views be collected; each view maps to the URL last requested for it, which
     * reuse checks compare against.
     */
    private Map imageViews = Collections
            .synchronizedMap(new WeakHashMap());
    private ExecutorService executor;
    private Context context;

	Bitmap placeholder;

    /**
     * Bound to the Looper of the thread that builds the loader, so DisplayTask, which touches
     * views, runs there; build it on the UI thread.
     */
    Handler handler = new Handler();

    public ImageLoader(Context context) {
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
    	placeholder = decodeBitmap(context.getResources(), R.drawable.ic_contact_picture);    	
    }

    public void displayImage(String url, ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {

            imageView.setImageBitmap(bitmap);
        } else {
            queuePhoto(url, imageView);
            imageView.setImageBitmap(placeholder);
        }
    }

    private static Bitmap decodeBitmap(Resources resources, int drawable) {
    	Bitmap bitmap = null;
    	BitmapFactory.Options o = new BitmapFactory.Options();
    	o.inSampleSize = 1 ;
		// Each OutOfMemoryError raises inSampleSize by one, from 1 up to 32, asking the decoder to
		// subsample more; if every try fails, null is returned.
		while(o.inSampleSize <=32) {
			try {
				bitmap = BitmapFactory.decodeResource(resources, drawable , o);
				AppLog.logDebug(TAG, "Decoded successfully for sampleSize " + o.inSampleSize);
				break;
			} catch(OutOfMemoryError outOfMemoryError) {
				AppLog.logInfo(TAG, "outOfMemoryError while reading file for sampleSize " + o.inSampleSize +" retrying with higher value");
				//increase the below count on every retry to reduce the number of pixels to fit available ram
				o.inSampleSize +=1;
			}
		}
		return bitmap;
	}

	private void queuePhoto(String url, ImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(this, url, imageView);
        executor.submit(new PhotoLoader(this, p));
    }

    Bitmap getBitmap(String url) {
        File f = diskCache.fileFor(url);
        Bitmap bitmap = BitmapUtils.loadFromFile(f);
        // A disk miss downloads into the same file; an OutOfMemoryError also clears both caches,
        // and any failure returns null, so the view keeps its placeholder.
        if(bitmap == null) {
            try {
                bitmap = BitmapUtils.downloadToFile(context, url, f);
            } catch(Throwable th) {
                if(th instanceof OutOfMemoryError)
                	clearCache();
            }
        }
        return bitmap;
    }

    public void clearCache() {
        memoryCache.clear();
        diskCache.clear();
    }
    
    boolean isImageViewReused(PhotoToLoad photoToLoad) {
        String imageViewUrl = (String)imageViews.get(photoToLoad.imageView);
        // True when the view has no URL or one other than this request's, meaning a newer
        // displayImage call owns it.
        return imageViewUrl == null || !imageViewUrl.equals(photoToLoad.url);
    }

	/**
	 * Unlike clearCache, the files are deleted by CleanService rather than on this thread.
	 */
	public void cleanCache() {
		memoryCache.clear();
		diskCache.startCleaning(context);
	}
}
