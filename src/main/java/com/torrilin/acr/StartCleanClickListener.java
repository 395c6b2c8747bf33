package com.torrilin.acr;

import android.view.View;

/**
 * The listener StartCleanClickListener.
 *
 */
class StartCleanClickListener implements View.OnClickListener {
    
    /** The screen. */
    final AutoClean screen;

    /**
     * Instantiates a new start clean click listener.
     *
     * @param autoClean the auto clean
     */
    StartCleanClickListener(AutoClean autoClean) {
        this.screen = autoClean;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
            // A new task is made on each click because an AsyncTask can run only once. The field
            // lets CleanCancelListener reach it.
            screen.deleteTask =  new FileDeleteTask(screen);
            screen.deleteTask.execute("");
    }
}
