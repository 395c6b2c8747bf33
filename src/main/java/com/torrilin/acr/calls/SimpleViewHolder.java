/*
 * Holder for a row showing only a name and an icon.
 */
package com.torrilin.acr.calls;

import android.widget.ImageView;
import android.widget.TextView;

class SimpleViewHolder {
	public TextView nameView;
	ImageView iconView;
}
