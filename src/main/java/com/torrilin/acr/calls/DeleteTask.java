package com.torrilin.acr.calls;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes checked calls off the UI thread: from the database inside one transaction, and storage.
 * Both adapter lists lose them on the UI thread, just before the list is told.
 */
class DeleteTask extends AsyncTask<String, String, String> {
	final CallListAdapter adapter;
	ActionMode actionMode;
	ListView listView;
	TextView emptyView;
	private CallDatabase dbHelper;
	private SQLiteDatabase database;
	final List deletedItems = new ArrayList();

	public DeleteTask(CallListAdapter adapter, ActionMode actionMode,
			ListView listView, TextView emptyView) {
		this.adapter = adapter;
		this.actionMode = actionMode;
		this.listView = listView;
		this.emptyView = emptyView;
	}

	/**
	 * Does nothing without storage. Keys are positions in items, which stays whole until the
	 * delete ends.
	 */
	protected String deleteSelected(String[] params) {
		if (RecordingFileUtils.isStorageAvailable()) {
			dbHelper = new CallDatabase(adapter.context);
			dbHelper.open();
			database = dbHelper.getWritableDatabase();
			if (database != null) {
				database.beginTransaction();
			}

			SparseBooleanArray checkedItems = adapter.getCheckedItems();
			adapter.deleted = 0;
			// Every entry is true, so total is the checked count; deleting 3 of 3 publishes 33,
			// 66, then 100.
			adapter.total = checkedItems.size();
			for (int i = checkedItems.size() - 1; i >= 0; i--) {
				if (checkedItems.valueAt(i)) {
					// On cancel the UI cleanup is posted to the main thread and the loop stops;
					// rows already deleted are still committed below.
					if (isCancelled()) {
						((Activity) adapter.context)
								.runOnUiThread(new DeleteFinishRunnable(this));
						break;
					}

					adapter.deleted = adapter.deleted + 1;
					RecordedCall item = (RecordedCall) adapter.items
							.get(checkedItems.keyAt(i));
					deletedItems.add(item);
					dbHelper.deleteCall(item.getFilePath());
					File f = new File(item.getFilePath());
					// Progress advances only when the file delete succeeds; the database row is
					// removed either way.
					if (f.delete()) {
						adapter.percent = (adapter.deleted*100) / adapter.total;
						AppLog.logDebug(CallListAdapter.TAG, "ZZZ percentage::::::::::: " + adapter.percent);
						publishProgress(String.valueOf(adapter.percent));
					}
				}
			}

			try {
				if (database != null) {
					database.setTransactionSuccessful();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (database != null) {
					database.endTransaction();
				}
			}

		}
		return null;
	}

	/**
	 * Checks allItems, not items, so an empty filter result alone does not show the empty view.
	 */
	protected void onDeleteFinished(String result) {
		adapter.progressDialog.dismiss();
		removeDeleted();
		actionMode.finish();
		if (adapter.allItems.size() == 0)
			adapter.showEmptyView(listView, emptyView);
		else
			adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}

	
	
	/**
	 * Runs on the UI thread before the action mode's end tells the list, so the ListView never
	 * sees its rows change between two layouts.
	 */
	void removeDeleted() {
		adapter.items.removeAll(deletedItems);
		adapter.allItems.removeAll(deletedItems);
	}

	/**
	 * Values arrive as decimal strings from publishProgress.
	 */
	protected void updateProgress(String[] values) {
		super.onProgressUpdate(values);
		adapter.progressDialog.setProgress(Integer.parseInt(values[0]));
	}

	protected String doInBackground(String... params) {
		return deleteSelected(params);
	}

	protected void onPostExecute(String result) {
		onDeleteFinished(result);
	}

	protected void onPreExecute() {
		adapter.showDeleteProgress();
		super.onPreExecute();
	}

	protected void onProgressUpdate(String... values) {
		updateProgress(values);
	}
}
