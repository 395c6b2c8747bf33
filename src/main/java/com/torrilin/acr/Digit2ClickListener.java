package com.torrilin.acr;

import android.view.View;

/**
 * The Class Digit2ClickListener.
 */
class Digit2ClickListener implements View.OnClickListener {
    
    /** The screen. */
    final SecurityScreen screen;

    /**
     * Instantiates a new digit2 click listener.
     *
     * @param securityScreen the security screen
     */
    Digit2ClickListener(SecurityScreen securityScreen) {
        this.screen = securityScreen;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {

        // Appending fires PinTextWatcher, which checks the PIN once four characters have been
        // entered.
        screen.pinInput.append("2");

    }
}
