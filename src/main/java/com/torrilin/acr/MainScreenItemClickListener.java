/*
 * Forwards a tap on a list row to the main screen's selectItem, passing the row position
 * unchanged.
 */
package com.torrilin.acr;

import android.view.View;
import android.widget.AdapterView;

class MainScreenItemClickListener implements AdapterView.OnItemClickListener {

	final MainScreen mainScreen;

	MainScreenItemClickListener(MainScreen mainScreen) {
		this.mainScreen = mainScreen;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		mainScreen.selectItem(position);
	}

}
