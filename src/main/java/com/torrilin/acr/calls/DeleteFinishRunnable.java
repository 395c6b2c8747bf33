/*
 * Ends a cancelled delete on the UI thread: it prunes the deleted calls, ends the action mode and
 * shows either the empty view or the updated list.
 */
package com.torrilin.acr.calls;

class DeleteFinishRunnable implements Runnable {
	final DeleteTask task;

	DeleteFinishRunnable(DeleteTask task) {
		this.task = task;
	}

	public void run() {
		task.removeDeleted();
		task.actionMode.finish();
		// allItems decides this, so an empty filtered view still shows the list while unfiltered
		// calls remain.
		if (task.adapter.allItems.size() == 0) {
			task.adapter.showEmptyView(task.listView, task.emptyView);
		} else {
			task.adapter.notifyDataSetChanged();
		}
	}
}
