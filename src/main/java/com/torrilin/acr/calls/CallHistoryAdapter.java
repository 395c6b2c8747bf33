/*
 * Turns a list of NumberCount items into rows inflated from drawer_list_item, each with a text and
 * an image. getView inflates a row only when it is offered no recycled one, and keeps that row's
 * two child views in its tag so later binds skip findViewById.
 */
package com.torrilin.acr.calls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.acr.R;
import com.torrilin.acr.model.NumberCount;

import java.util.List;

/**
 * Rows of a label and an icon: the label is each item's getNumber(), the icon the drawable id in
 * its getCount().
 */
public class CallHistoryAdapter extends BaseAdapter {

	/**
	 * The caller's list itself is held, so changes to it show only after notifyDataSetChanged.
	 */
	private final List items;
	private final LayoutInflater inflater;

	public CallHistoryAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SimpleViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.drawer_list_item, parent, false);
			holder = new SimpleViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.title);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			holder = (SimpleViewHolder) view.getTag();
		}
		// Every item must be a NumberCount, or this cast throws ClassCastException.
		NumberCount item = (NumberCount) items.get(position);
		holder.nameView.setText(item.getNumber());
		holder.iconView.setImageResource(item.getCount());
		return view;
	}
}
