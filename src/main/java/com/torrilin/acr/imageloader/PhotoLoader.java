/*
 * Runs on the loader's thread pool to fetch one URL's bitmap, cache it in memory and post it for
 * display.
 */
package com.torrilin.acr.imageloader;

import android.graphics.Bitmap;

class PhotoLoader implements Runnable {
    final ImageLoader imageLoader;
    PhotoToLoad photoToLoad;

    PhotoLoader(ImageLoader imageLoader, PhotoToLoad photoToLoad) {
        this.imageLoader = imageLoader;
        this.photoToLoad = photoToLoad;
    }

    public void run() {
        try {
            if(imageLoader.isImageViewReused(photoToLoad))
                return;
            Bitmap bmp = imageLoader.getBitmap(photoToLoad.url);
            if(bmp != null) {
            	imageLoader.memoryCache.put(photoToLoad.url, bmp);
                // Checked again after the slow fetch; the bitmap stays cached for the next
                // displayImage even when the view has moved on.
                if (imageLoader.isImageViewReused(photoToLoad)) {
					return;
				}
                DisplayTask bd = new DisplayTask(imageLoader, bmp, photoToLoad);
                imageLoader.handler.post(bd);
            }
        } catch(Throwable th) {
            // Any failure is only printed, and the view keeps its placeholder.
            th.printStackTrace();
        }
    }
}
