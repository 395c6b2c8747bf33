package com.torrilin.acr;

import android.view.View;

/**
 * The Class Digit7ClickListener.
 */
class Digit7ClickListener implements View.OnClickListener {
    
    /** The screen. */
    final SecurityScreen screen;

    /**
     * Instantiates a new digit7 click listener.
     *
     * @param securityScreen the security screen
     */
    Digit7ClickListener(SecurityScreen securityScreen) {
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
        screen.pinInput.append("7");

    }
}
