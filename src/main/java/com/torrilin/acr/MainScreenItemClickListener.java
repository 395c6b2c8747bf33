package com.torrilin.acr;

import android.view.View;
import android.widget.AdapterView;

class MainScreenItemClickListener implements AdapterView.OnItemClickListener {

	final MainScreen mainScreen;

	MainScreenItemClickListener(MainScreen mainscreen) {
		mainScreen = mainscreen;
	}

	/**
	 * Forwards the list position unchanged, so selectItem must index the same entries.
	 */
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		mainScreen.selectItem(i);
	}

}
