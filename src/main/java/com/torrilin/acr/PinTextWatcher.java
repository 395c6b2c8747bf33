package com.torrilin.acr;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The Class PinTextWatcher.
 */
class PinTextWatcher implements TextWatcher {
    
    /** The screen. */
    final SecurityScreen screen;

    /**
     * Instantiates a new pin text watcher.
     *
     * @param securityScreen the security screen
     */
    PinTextWatcher(SecurityScreen securityScreen) {
        this.screen = securityScreen;
    }

    /**
     * After text changed.
     *
     * @param s the s
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String enteredPin = "";
        int pinLength = text.length();
        // More than four characters is always an error. Fewer than four does nothing yet, so
        // typing continues without a message.
        if (pinLength > 4) {
            screen.pinInput.setError("Please enter correct password");
        } else if (pinLength == 4) {

            for (int i = 0; i < pinLength; i++) {
                enteredPin += text.charAt(i);
            }
            AppLog.logDebug(SecurityScreen.TAG, "ZZZ entered : " + enteredPin + " , pin : "
                    + screen.storedPin);
            // Compared case-insensitively against storedPin. On a match, pin_match is stored
            // before MainScreen starts and this screen finishes. Otherwise an error is shown on
            // the field.
            if (enteredPin.equalsIgnoreCase(screen.storedPin) && pinLength > 0) {
                PreferenceStore.putBooleanPref(screen, "pin_match", true);
                Intent main = new Intent(screen, MainScreen.class);
                screen.startActivity(main);
                screen.finish();
            } else {
                screen.pinInput.setError("Please enter correct password");
            }
        }
    }

    /**
     * Before text changed.
     *
     * @param s the s
     * @param start the start
     * @param count the count
     * @param after the after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * On text changed.
     *
     * @param s the s
     * @param start the start
     * @param before the before
     * @param count the count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
