package com.torrilin.acr;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

	final MainScreen mainScreen;

	/**
	 * The drawer image and the two descriptions pass straight to ActionBarDrawerToggle; the
	 * callbacks below swap the title and drawerOpen.
	 */
	DrawerToggle(MainScreen mainScreen, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.mainScreen = mainScreen;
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
