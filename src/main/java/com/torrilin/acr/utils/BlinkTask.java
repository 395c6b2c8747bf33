/*
 * Timer callback that ends a blink: the Timer thread must not touch views, so it posts
 * ClearBlinkRunnable to the Activity's UI thread.
 */
package com.torrilin.acr.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.TimerTask;

class BlinkTask extends TimerTask {
    private final Context context;
    private final TextView view;

    BlinkTask(Context context, TextView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        ((Activity) context).runOnUiThread(new ClearBlinkRunnable(this, view));
    }
}
