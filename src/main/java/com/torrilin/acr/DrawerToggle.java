package com.torrilin.acr;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

	final MainScreen mainScreen;

	/**
	 * i, j and k pass straight to ActionBarDrawerToggle; a and b below swap the title and
	 * drawerOpen.
	 */
	DrawerToggle(MainScreen mainscreen, Activity activity, DrawerLayout drawerlayout, int i, int j, int k) {
		super(activity, drawerlayout, i, j, k);
		mainScreen = mainscreen;
	}

	// Drawer opened
	@Override
	public void onDrawerOpened(View view) {
		// While the drawer is open the bar shows originalTitle; closing restores title.
		mainScreen.getActionBar().setTitle(mainScreen.originalTitle);
		mainScreen.invalidateOptionsMenu();
		mainScreen.drawerOpen = true;
	}

	// Drawer closed
	@Override
	public void onDrawerClosed(View view) {
		mainScreen.getActionBar().setTitle(mainScreen.title);
		mainScreen.invalidateOptionsMenu();
		mainScreen.drawerOpen = false;
	}

}
