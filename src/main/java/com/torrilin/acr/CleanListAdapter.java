package com.torrilin.acr;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The Class CleanListAdapter.
 */
class CleanListAdapter extends ArrayAdapter<String> {
    
    /** The screen. */
    final AutoClean screen;

    /**
     * Instantiates a new clean list adapter.
     *
     * @param autoClean the auto clean
     * @param context the context
     * @param resource the resource
     * @param objects the objects
     */
    CleanListAdapter(AutoClean autoClean, Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.screen = autoClean;
    }

    /**
     * Gets the view.
     *
     * @param position the position
     * @param convertView the convert view
     * @param parent the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);

        // Each row is a new TextView with fixed size, padding, black text and the list_view_shadow
        // background. The text comes from getItem at position.
        TextView rowView = new TextView(screen.getActivity());
        rowView.setText(item);
        rowView.setTextSize(14);
        rowView.setPadding(30, 30, 0, 30);
        rowView.setTextColor(Color.BLACK);
        rowView.setBackgroundColor(screen.getResources().getColor(R.color.list_view_shadow));
        return rowView;
    }
}
