/*
 * Pairs a requested URL with the ImageView meant to show it, so both tasks can test whether the
 * view still wants it.
 */
package com.torrilin.acr.imageloader;

import android.widget.ImageView;

class PhotoToLoad {
    final ImageLoader imageLoader;
    public String url;
    public ImageView imageView;

    public PhotoToLoad(ImageLoader imageLoader, String url,	ImageView imageView) {
        this.imageLoader = imageLoader;
		this.url = url;
        this.imageView = imageView;
    }
}
