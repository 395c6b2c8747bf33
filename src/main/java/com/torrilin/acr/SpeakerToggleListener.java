package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.utils.PreferenceStore;

/**
 * The listener SpeakerToggleListener handles speaker ON/OFF setting.
 *
 */
class SpeakerToggleListener implements View.OnClickListener {
    
    /** The settings. */
    final AppSettings settings;

    /**
     * Instantiates a new speaker toggle listener.
     *
     * @param settings the settings
     */
    SpeakerToggleListener(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        // Flips the checkbox and writes the matching SPEAKER_ON value, so the stored preference
        // follows the box after every click.
        if (settings.speakerCheckBox.isChecked()) {
            settings.speakerCheckBox.setChecked(false);
            PreferenceStore.putBooleanPref(settings.getActivity(),
                    "SPEAKER_ON", false);
        } else {
            settings.speakerCheckBox.setChecked(true);
            PreferenceStore.putBooleanPref(settings.getActivity(),
                    "SPEAKER_ON", true);
        }

    }
}
