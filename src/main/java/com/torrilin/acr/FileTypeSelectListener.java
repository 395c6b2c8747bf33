package com.torrilin.acr;

import com.torrilin.acr.d.OptionSelectListener;
import com.torrilin.acr.utils.AnimationHelper;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The listener FileTypeSelectListener handles file type selection for the recording.
 *
 */
class FileTypeSelectListener implements OptionSelectListener {
    
    /** The click listener. */
    final FileTypeClickListener clickListener;

    /**
     * Instantiates a new file type select listener.
     *
     * @param fileTypeClickListener the file type click listener
     */
    FileTypeSelectListener(FileTypeClickListener fileTypeClickListener) {
        this.clickListener = fileTypeClickListener;
    }

    /**
     * On item selected.
     *
     * @param index the index
     */
    @Override
    public void onItemSelected(int index) {
        // The index is saved first, and the same index picks the label from fileTypeNames, so both
        // must follow the dialog's option order.
        PreferenceStore.putIntPref(clickListener.settings.getActivity(),
                "file_type_key", index);
        clickListener.settings.fileTypeText
                .setText(clickListener.settings.fileTypeNames[index]);
        // Blinking draws attention to the value that just changed.
        AnimationHelper.startBlinking(clickListener.settings.getActivity(),
                clickListener.settings.fileTypeText);
    }
}
