package com.torrilin.acr;

/**
 * The Class PercentTextUpdater.
 */
class PercentTextUpdater implements PercentCallback {
    
    /** The fragment. */
    final RecordedListFragment fragment;

    /**
     * Instantiates a new percent text updater.
     *
     * @param fragment the fragment
     */
    PercentTextUpdater(RecordedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show percent.
     *
     * @param percent the whole-number percent, as text
     */
    @Override
    public void showPercent(String percent) {
        // The caller passes the bare number as text, and the percent sign is appended here.
        fragment.percentageText.setText(percent + "%");
    }
}
