/*
 * Caches the views of one call row, which getView stores in the row's tag.
 */
package com.torrilin.acr.calls;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView nameView;
	public TextView numberView;
	public TextView dateView;
	public ImageView iconView;
	public ImageView callTypeView;
	public ImageView dropBoxView;
}
