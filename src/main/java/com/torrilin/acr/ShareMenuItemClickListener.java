package com.torrilin.acr;

import android.view.MenuItem;

/**
 * The Class ShareMenuItemClickListener.
 *
 */
class ShareMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    /** The selection mode. */
    final SelectionModeCallback selectionMode;

    /**
     * Instantiates a new share menu item click listener.
     *
     * @param selectionMode the selection mode
     */
    ShareMenuItemClickListener(SelectionModeCallback selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * On menu item click.
     *
     * @param item the item
     * @return true, if successful
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // only start once per action mode

        if (!selectionMode.fragment.loaded) {
            // Passes the positions collected in selectedRecords while items were being checked.
            selectionMode.fragment.recordingAdapter.selectAll(selectionMode.fragment.selectedRecords, selectionMode.fragment.recordingList);
            // Cleared again in SelectionModeCallback.onDestroyActionMode, so the next action mode
            // can start once more.
            selectionMode.fragment.loaded = true;
        }
        return true;
    }
}
