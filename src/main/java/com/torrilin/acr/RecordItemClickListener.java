package com.torrilin.acr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torrilin.acr.model.RecordedCall;

/**
 * The Class RecordItemClickListener.
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
    
    /** The fragment. */
    final RecordedListFragment fragment;

    /**
     * Instantiates a new record item click listener.
     *
     * @param fragment the fragment
     */
    RecordItemClickListener(RecordedListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On item click.
     *
     * @param parent the parent
     * @param view the view
     * @param position the position
     * @param id the id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row at position is looked up in recordings and passed whole as the "call" extra.
        // putExtra accepts it only because RecordedCall is Serializable or Parcelable.
        final RecordedCall call = fragment.recordings.get(position);

        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("call", call);
        fragment.startActivity(intent);
    }
}
