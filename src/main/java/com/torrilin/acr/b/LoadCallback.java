package com.torrilin.acr.b;

import java.util.List;

/**
 * Told how a RecordingLoader import ended.
 */
public interface LoadCallback {

	public void onReset();

	public void onListLoaded(List list);
}
