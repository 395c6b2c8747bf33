package com.torrilin.acr;

import com.torrilin.acr.d.OptionSelectListener;
import com.torrilin.acr.utils.AnimationHelper;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The listener AudioSourceSelectListener to handle audio source selection.
 *
 */
class AudioSourceSelectListener implements OptionSelectListener {

    /** The click listener. */
    final AudioSourceClickListener clickListener;

    /**
     * Instantiates a new audio source select listener.
     *
     * @param audioSourceClickListener the audio source click listener
     */
    AudioSourceSelectListener(
            AudioSourceClickListener audioSourceClickListener) {
        this.clickListener = audioSourceClickListener;
    }

    /**
     * On item selected.
     *
     * @param index the index
     */
    @Override
    public void onItemSelected(int index) {
        // The index is saved first, and the same index picks the label from audioSourceNames, so
        // both must follow the dialog's option order.
        PreferenceStore.putIntPref(clickListener.settings.getActivity(),
                "AUDIO_SOURCE_KEY", index);
        clickListener.settings.audioSourceText
        .setText(clickListener.settings.audioSourceNames[index]);
        // Blinking draws attention to the value that just changed.
        AnimationHelper.startBlinking(clickListener.settings.getActivity(),
                clickListener.settings.audioSourceText);
    }
}
