package com.torrilin.acr;

import android.view.ActionMode;

import com.torrilin.acr.d.ConfirmDialog;
import com.torrilin.acr.d.DialogCallback;
import com.torrilin.acr.utils.AppLog;

/**
 * The Class DeleteDialogCallback.
 */
class DeleteDialogCallback implements DialogCallback {
    
    /** The selection mode. */
    final SelectionModeCallback selectionMode;
    
    /** The mode. */
    private final ActionMode mode;
    
    /** The dialog. */
    private final ConfirmDialog dialog;

    /**
     * Instantiates a new delete dialog callback.
     *
     * @param selectionMode the selection mode
     * @param mode the mode
     * @param confirm the confirm
     */
    DeleteDialogCallback(SelectionModeCallback selectionMode,
            ActionMode mode, final ConfirmDialog confirm) {
        this.selectionMode = selectionMode;
        this.mode = mode;
        this.dialog = confirm;
    }

    /**
     * On confirm.
     */
    @Override
    public void onConfirm() {
        // Confirming hands the action mode and the failed view to the adapter. This callback does
        // not dismiss the dialog itself.
        selectionMode.fragment.recordingAdapter.startDeleteTask(mode, selectionMode.fragment.recordingList,
                selectionMode.fragment.failedView);

    }

    /**
     * On decline.
     */
    @Override
    public void onDecline() {
        AppLog.logDebug(RecordedListFragment.TAG, "ZZZ No");
        // Declining only closes the dialog. The action mode and the current selection stay as they
        // were.
        dialog.dismiss();
    }

}
