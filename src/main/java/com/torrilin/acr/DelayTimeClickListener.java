package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.d.OptionDialog;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The Class DelayTimeClickListener to show dialog for recording delay setting.
 *
 */
class DelayTimeClickListener implements View.OnClickListener {

    /** The settings. */
    final AppSettings settings;

    /**
     * Instantiates a new delay time click listener.
     *
     * @param settings the settings
     */
    DelayTimeClickListener(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * On click.
     *
     * @param v the view
     */
    @Override
    public void onClick(View v) {
        OptionDialog dialog = new OptionDialog(settings.getActivity());
        // The stored DELAY_TIME_KEY value goes to the dialog along with delayNames. The title
        // comes from resources rather than a literal.
        int pref = PreferenceStore.getIntPref(settings.getActivity(),
                "DELAY_TIME_KEY");
        dialog.setOptions(settings.delayNames, pref, settings.getActivity()
                .getResources().getString(R.string.record_delay_setting));

        dialog.setOnSelectListener(new DelayTimeSelectListener(this));

    }
}
