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
     * @param line the line
     */
    @Override
    public void showPercent(String line) {
        // The caller passes the bare number as text, and the percent sign is appended here.
        fragment.percentageText.setText(line + "%");
    }
}
