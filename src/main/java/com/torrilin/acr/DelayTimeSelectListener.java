package com.torrilin.acr;

import com.torrilin.acr.d.OptionSelectListener;
import com.torrilin.acr.utils.PreferenceStore;

/**
 * The listener DelayTimeSelectListener handles the delay time selection for recording.
 *
 */
class DelayTimeSelectListener implements OptionSelectListener {

    /** The click listener. */
    final DelayTimeClickListener clickListener;

    /**
     * Instantiates a new delay time select listener.
     *
     * @param delayTimeClickListener the delay time click listener
     */
    DelayTimeSelectListener(DelayTimeClickListener delayTimeClickListener) {
        this.clickListener = delayTimeClickListener;
    }

    /**
     * On item selected.
     *
     * @param index the index
     */
    @Override
    public void onItemSelected(int index) {
        // Only the index is stored. Unlike the file type and audio source listeners, no label is
        // updated here.
        PreferenceStore.putIntPref(clickListener.settings.getActivity(),
                "DELAY_TIME_KEY", index);
    }
}
