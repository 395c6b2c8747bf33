package com.torrilin.acr;

import android.widget.SearchView;

/**
 * The Class RecordedSearchListener.
 */
class RecordedSearchListener implements SearchView.OnQueryTextListener {
    
    /** The fragment. */
    final RecordedListFragment fragment;

    /**
     * Instantiates a new recorded search listener.
     *
     * @param fragment the fragment
     */
    RecordedSearchListener(RecordedListFragment fragment) {
        // Kept so the listener can reach the adapter, which the fragment may not have created yet.
        this.fragment = fragment;
    }

    /**
     * On query text change.
     *
     * @param newText the new text
     * @return true, if successful
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering happens on every keystroke. A null query, or an adapter not created yet,
        // leaves the list unchanged.
        if (newText != null && fragment.recordingAdapter != null) {
            fragment.recordingAdapter.filter(newText);
        }
        return true;
    }

    /**
     * On query text submit.
     *
     * @param query the query
     * @return true, if successful
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing because the list was already filtered while typing. True marks
        // the event as handled.
        return true;
    }
}
