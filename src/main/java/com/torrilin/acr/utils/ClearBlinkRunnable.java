/*
 * Runs on the UI thread and stops the blink by clearing the view's running animation.
 */
package com.torrilin.acr.utils;

import android.widget.TextView;

class ClearBlinkRunnable implements Runnable {
    final BlinkTask task;
    private final TextView view;

    ClearBlinkRunnable(BlinkTask task, TextView view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public void run() {
        view.clearAnimation();
    }
}
