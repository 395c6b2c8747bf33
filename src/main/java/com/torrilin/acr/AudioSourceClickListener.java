package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.d.OptionDialog;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The Class AudioSourceClickListener to show dialog for audio source selection.
 *
 */
class AudioSourceClickListener implements View.OnClickListener {
    
    /** The settings. */
    final AppSettings settings;

    /**
     * Instantiates a new audio source click listener.
     *
     * @param settings the settings
     */
    AudioSourceClickListener(AppSettings settings) {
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
        // The stored AUDIO_SOURCE_KEY value goes to the dialog along with audioSourceNames. The
        // select listener writes the chosen index back under the same key.
        int pref = PreferenceStore.getIntPref(settings.getActivity(),
                "AUDIO_SOURCE_KEY");

        dialog.setOptions(settings.audioSourceNames, pref, "Audio Source");
        dialog.setOnSelectListener(new AudioSourceSelectListener(this));

    }

}
