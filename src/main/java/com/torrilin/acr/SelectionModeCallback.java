package com.torrilin.acr;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.AbsListView;

import com.torrilin.acr.d.ConfirmDialog;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.receiver.DropBoxService;
import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.ToastUtils;

import java.util.List;

/**
 * The Class SelectionModeCallback.
 */
class SelectionModeCallback implements AbsListView.MultiChoiceModeListener {
    
    /** The fragment. */
    final RecordedListFragment fragment;
    
    /** The title. */
    private String title;
    
    /** The share subject. */
    private String shareSubject;
    
    /** The share text. */
    private String shareText;
    
    /** The checked count. */
    private int checkedCount;

    /**
     * Instantiates a new selection mode callback.
     *
     * @param fragment the fragment
     */
    SelectionModeCallback(RecordedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On action item clicked.
     *
     * @param mode the mode
     * @param item the item
     * @return true, if successful
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Every branch, including ids not listed, reports the click as handled by returning true.
        switch (item.getItemId()) {
            case R.id.cloud_action_mode:

                // While the upload service runs, a second upload is refused. The action mode is
                // finished whatever the outcome.
                if (BitmapUtils.isServiceRunning(DropBoxService.class,
                        fragment.getActivity())) {
                    ToastUtils
                            .showToast(
                                    fragment.getActivity(),
                                    "Upload on dropbox is running, you can wait until upload finish.");
                } else {
                    if (BitmapUtils.isOnline(fragment.getActivity())) {
                        fragment.recordingAdapter.uploadSelectedToDropbox();
                    } else {
                        ToastUtils.showToast(fragment.getActivity(), "No internet connection!");

                    }
                }
                mode.finish();
                break;
            case R.id.context_action_delete:
                // The action mode is not finished here. It is handed to the dialog callback, and
                // the dialog is shown before its title, icon and message are set.
                final ConfirmDialog confirm = new ConfirmDialog(
                        new ContextThemeWrapper(fragment.getActivity(),
                                android.R.style.Theme_Holo_Light_Dialog_MinWidth));
                confirm.show();
                confirm.setTitle(fragment.getResources().getString(
                        R.string.remove));
                confirm.setIcon(fragment.getResources().getDrawable(
                        R.drawable.delete_title_icon));
                // With several items checked, title already holds a full question. A single item's
                // name is inserted into the delete_record string.
                if (checkedCount > 1) {
                    confirm.setMessage(title);
                } else {
                    confirm.setMessage(fragment.getResources().getString(R.string.delete_record, title));
                }
                confirm.setCallback(new DeleteDialogCallback(this, mode, confirm));

                break;

            case R.id.context_action_share:
                // share selected recordings

                if (BitmapUtils.isOnline(fragment.getActivity())) {
                    List<RecordedCall> records = fragment.recordingAdapter
                            .getSelectedRecords();
                    BitmapUtils.shareRecordings(fragment.getActivity(),
                            shareSubject, shareText, records);
                } else {
                    ToastUtils.showToast(fragment.getActivity(), "No internet connection!");
                }
                mode.finish();

                break;
            case R.id.context_action_setting:

                // Only the first submenu item gets a listener, and it is attached when this item
                // is clicked rather than when the menu is built.
                SubMenu subMenu = item.getSubMenu();
                MenuItem selectAllItem = subMenu.getItem(0);
                selectAllItem
                        .setOnMenuItemClickListener(new ShareMenuItemClickListener(this));
                break;

        }

        return true;
    }

    /**
     * On create action mode.
     *
     * @param mode the mode
     * @param menu the menu
     * @return true, if successful
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.context, menu);
        return true;
    }

    /**
     * On prepare action mode.
     *
     * @param mode the mode
     * @param menu the menu
     * @return true, if successful
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed, so nothing is rebuilt.
        return false;
    }

    /**
     * On destroy action mode.
     *
     * @param mode the mode
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets the selection and the loaded flag that ShareMenuItemClickListener uses to start
        // only once per action mode.
        fragment.recordingAdapter.clearSelection();
        fragment.loaded = false;
        fragment.selectedRecords.clear();
    }

    /**
     * On item checked state changed.
     *
     * @param mode the mode
     * @param position the position
     * @param id the id
     * @param checked the checked
     */
    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position,
            long id, boolean checked) {
        // The title and share texts follow the count after this change. With one item checked,
        // they come from that row: position, unless this change unchecked it.
        checkedCount = fragment.recordingList.getCheckedItemCount();
        if (checkedCount > 1) {
            title = "Delete multiple records?";
            shareSubject = "Call Recorder files";
            shareText = "Recorded files by Call receorder app";
        } else {
            SparseBooleanArray checkedRows = fragment.recordingList.getCheckedItemPositions();
            RecordedCall call = fragment.recordings.get(checked || checkedCount == 0 ? position
                    : checkedRows.keyAt(checkedRows.indexOfValue(true)));
            title = call.getName();
            shareSubject = "Call Recorder file";
            shareText = "Recorded file by Call receorder app";
        }
        fragment.selectedRecords.add(position);
        // The action mode title shows just the checked count, for example "3".
        mode.setTitle(String.valueOf(checkedCount));
        fragment.recordingAdapter.toggleItem(position);
    }

}
