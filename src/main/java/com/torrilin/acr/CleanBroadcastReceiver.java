package com.torrilin.acr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrilin.acr.utils.AppLog;

/**
 * The Class CleanBroadcastReceiver.
 */
class CleanBroadcastReceiver extends BroadcastReceiver {
    
    /** The fragment. */
    final RecordedListFragment fragment;

    /**
     * Instantiates a new clean broadcast receiver.
     *
     * @param fragment the fragment
     */
    CleanBroadcastReceiver(RecordedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On receive.
     *
     * @param context the context
     * @param intent the intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any non-null broadcast reloads the recordings. The intent's action and extras are never
        // inspected.
        AppLog.logDebug(RecordedListFragment.TAG, "ZZZ clean Receiver ::::");
        if (intent != null) {
            fragment.loadRecordings();
        }
    }

}
