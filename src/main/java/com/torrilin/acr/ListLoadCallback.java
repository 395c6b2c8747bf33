package com.torrilin.acr;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrilin.acr.b.LoadCallback;

import java.util.List;

/**
 * The Class ListLoadCallback.
 */
class ListLoadCallback implements LoadCallback {
    
    /** The fragment. */
    final RecordedListFragment fragment;

    /**
     * Instantiates a new list load callback.
     *
     * @param fragment the fragment
     */
    ListLoadCallback(RecordedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On reset.
     */
    @Override
    public void onReset() {
        // A reset shows the list container and then the failed view, so the empty state is what
        // stays visible.
        fragment.showList();
        fragment.showFailed();
    }

    /**
     * On list loaded.
     *
     * @param list the list
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void onListLoaded(List list) {
        // Skipped while the fragment is detached, because loading the animation needs the activity
        // as its context.
        if (fragment.getActivity() != null) {
            fragment.showList();

            Animation animation = AnimationUtils.loadAnimation(
                    fragment.getActivity(), R.anim.up_to_down);
            fragment.recordingList.startAnimation(animation);
            fragment.showRecordings(list);
        }
    }
}
