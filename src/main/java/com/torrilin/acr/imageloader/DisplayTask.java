/*
 * Runs on the handler's thread to set a loaded bitmap on its ImageView, or the loader's
 * placeholder if the bitmap is null, unless the view has since been given another URL.
 */
package com.torrilin.acr.imageloader;

import android.graphics.Bitmap;

class DisplayTask implements Runnable {
    final ImageLoader imageLoader;
    Bitmap bitmap;
    PhotoToLoad photo;

    public DisplayTask(ImageLoader imageLoader, Bitmap bitmap, PhotoToLoad photo) {
        this.imageLoader = imageLoader;
        this.bitmap = bitmap;
        this.photo = photo;
    }

    public void run() {
        if(imageLoader.isImageViewReused(photo))
            return;        
        if(bitmap != null){
        	photo.imageView.setImageBitmap(bitmap);
        }else{
        	photo.imageView.setImageBitmap(imageLoader.placeholder);
        }
    }
}
