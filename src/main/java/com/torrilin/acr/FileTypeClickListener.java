package com.torrilin.acr;

import android.view.View;

import com.torrilin.acr.d.OptionDialog;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The Class FileTypeClickListener to show dialog for file type setting selection.
 *
 */
class FileTypeClickListener implements View.OnClickListener {

    /** The settings. */
    final AppSettings settings;

    /**
     * Instantiates a new file type click listener.
     *
     * @param settings the settings
     */
    FileTypeClickListener(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * On click.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {
        OptionDialog dialog = new OptionDialog(settings.getActivity());
        // The stored file_type_key value goes to the dialog along with fileTypeNames. The select
        // listener writes the chosen index back under the same key.
        int pref = PreferenceStore.getIntPref(settings.getActivity(),
                "file_type_key");
        dialog.setOptions(settings.fileTypeNames, pref, "File Type");
        dialog.setOnSelectListener(new FileTypeSelectListener(this));

    }
}
