package com.torrilin.acr;

import android.view.View;

/**
 * The Class CancelClickListener.
 */
class CancelClickListener implements View.OnClickListener {
    
    /** The screen. */
    final SecurityScreen screen;

    /**
     * Instantiates a new cancel click listener.
     *
     * @param securityScreen the security screen
     */
    CancelClickListener(SecurityScreen securityScreen) {
        this.screen = securityScreen;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {

        // Finishes the security screen without setting pin_match, so MainScreen is never opened
        // from here.
        screen.finish();

    }
}
