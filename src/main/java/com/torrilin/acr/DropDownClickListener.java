package com.torrilin.acr;

import android.view.View;

/**
 * The Class DropDownClickListener.
 */
class DropDownClickListener implements View.OnClickListener {
    
    /** The screen. */
    final AutoClean screen;

    /**
     * Instantiates a new drop down click listener.
     *
     * @param autoClean the auto clean
     */
    DropDownClickListener(AutoClean autoClean) {
        this.screen = autoClean;
    }

    /**
     * On click.
     *
     * @param view the view
     */
    @Override
    public void onClick(View view) {

        // Anchors the popup directly under the clicked view, with no offset.
        screen.limitPopup.showAsDropDown(view, 0, 0);

    }
}
