package com.torrilin.acr;

import android.view.View;

/**
 * The Class BackspaceClickListener.
 */
class BackspaceClickListener implements View.OnClickListener {
    
    /** The screen. */
    final SecurityScreen screen;

    /**
     * Instantiates a new backspace click listener.
     *
     * @param securityScreen the security screen
     */
    BackspaceClickListener(SecurityScreen securityScreen) {
        this.screen = securityScreen;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {

        // Guarded so an empty field is left alone. Removing the last character runs PinTextWatcher
        // again on the shorter text.
        if (screen.pinInput.getText().length() > 0) {
            screen.pinInput.getText().delete(
                    screen.pinInput.getText().length() - 1,
                    screen.pinInput.getText().length());
        }

    }
}
