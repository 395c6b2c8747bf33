/*
 * Runs the main screen: a navigation drawer picks one of six fragments declared in the
 * activity_main layout, or launches a store page or a share action. onCreate first sends the user
 * to Agreement if the welcome-tour flag is unset, or to SecurityScreen when a PIN is enabled,
 * stored and not yet matched. Only otherwise does it build the drawer, hide every fragment and
 * clear pin_match. onResume then shows fragment 0, the recordings list. Fragments call back
 * through hideAndSelect, isDrawerOpen and getRegularTypeface, so these rely on onCreate having
 * reached its main branch.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrilin.acr.calls.CallHistoryAdapter;
import com.torrilin.acr.model.NumberCount;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.ToastUtils;
import com.torrilin.acr.welcometour.Agreement;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainScreen extends PortraitActivity {
	private static final String TAG = MainScreen.class.getSimpleName();
	/**
	 * Set only on the main branch of onCreate; onPostCreate skips syncing while it is still null.
	 */
	private ActionBarDrawerToggle drawerToggle;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	/**
	 * Both start as the activity title; setTitle later replaces title with the chosen drawer
	 * label.
	 */
	CharSequence originalTitle;
	CharSequence title;
	/**
	 * Drawer labels from R.array.drawer_items; showFragment reuses them by index as the action bar
	 * title, so their order must match the fragments array.
	 */
	private String[] drawerItems;
	/**
	 * Recycled inside initDrawerItems right after its icons are read, so it must not be used after
	 * that.
	 */
	private TypedArray drawerIcons;
	private CallHistoryAdapter drawerAdapter;
	/**
	 * Both IDs are cancelled in onCreate, so notifications posted under them are cleared when the
	 * main screen opens.
	 */
	private static int COMPLETE_NOTIFICATION_ID = 9999;
	private static int DROPBOX_NOTIFICATION_ID = 9998;
	/**
	 * Filled by initFragments in the order of its lookups; the index equals the drawer position
	 * for 0-4, and slot 5 is hidden whenever showFragment shows another index.
	 */
	private Fragment[] fragments = new Fragment[6];
	/**
	 * Starts false; while true, onBackPressed closes the drawer instead of going back, and
	 * fragments read it through isDrawerOpen.
	 */
	boolean drawerOpen = false;
	/**
	 * Loaded from assets in onCreate and handed to fragments through getRegularTypeface; null if
	 * onCreate left on an early path.
	 */
	private Typeface regularTypeface, boldTypeface;
	/**
	 * Raw list of NumberCount rows built from the label and icon arrays and handed to the drawer
	 * adapter.
	 */
	private ArrayList drawerItemList = new ArrayList();

	// Positions 0-4 show the matching fragment; the others launch external actions.
	final void selectItem(int position) {
		// Cases 5-7 check the network first, and close the drawer themselves whatever the outcome,
		// because showFragment, which normally closes it, is not reached.
		switch (position) {
		case 0:
			showFragment(0, false);
			break;
		case 1:
			showFragment(1, false);
			break;
		case 2:
			showFragment(2, false);
			break;
		case 3:
			showFragment(3, false);
			break;
		case 4:
			showFragment(4, false);
			break;
		case 5:
			if (BitmapUtils.isOnline(this)) {
				rateApp();
			} else {
				ToastUtils.showToast(this,"No internet connection!");
			}
			drawerLayout.closeDrawer(drawerList);
			break;
		
		case 6:
			if (BitmapUtils.isOnline(this)) {
				BitmapUtils.shareApp(this, getResources().getString(R.string.share_app_subject), getResources().getString(R.string.share_app_body));
			} else {
				ToastUtils.showToast(this,"No internet connection!");
			}
			drawerLayout.closeDrawer(drawerList);
			break;

		case 7:
			if (BitmapUtils.isOnline(this)) {
				openFlashlightStore();
			} else {
				ToastUtils.showToast(this,"No internet connection!");
			}
			drawerLayout.closeDrawer(drawerList);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one transaction that shows fragments[index] and hides every other slot, so exactly
	 * one stays visible; for example index 2 shows the cloud fragment and hides 0, 1, 3, 4 and 5.
	 * The drawer row, list scroll and action bar title follow the same index. An index outside 0-5
	 * matches no slot and hides them all. With lastPop true the change goes on the back stack;
	 * selectItem always passes false.
	 */
	private void showFragment(int index, boolean lastPop) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int order = 0; order < fragments.length; order++) {
			if (order == index) {
				transaction.show(fragments[order]);
				drawerList.setItemChecked(order, true);
				drawerList.setSelection(order);
				setTitle(drawerItems[order]);
				drawerLayout.closeDrawer(drawerList);
			} else
				transaction.hide(fragments[order]);
		}
		if (lastPop)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Looks up the six layout fragments and hides them all in one transaction; onResume's
	 * selectItem(0) then reveals the list. The order of these lookups sets the drawer position
	 * each fragment answers to.
	 */
	private void initFragments() {
		FragmentManager fragmentManager = getFragmentManager();
		fragments[0] = fragmentManager.findFragmentById(R.id.recorded_list_fragment);
		fragments[1] = fragmentManager.findFragmentById(R.id.settings_fragment);
		fragments[2] = fragmentManager.findFragmentById(R.id.cloud_fragment);
		fragments[3] = fragmentManager.findFragmentById(R.id.auto_clean_fragment);
		fragments[4] = fragmentManager.findFragmentById(R.id.pin_fragment);
		fragments[5] = fragmentManager.findFragmentById(R.id.rate_me_fragment);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			transaction.hide(fragments[i]);
		}
		transaction.commit();
	}

	/**
	 * Pairs each label with the icon resource at the same index, -1 when there is none, then
	 * recycles the icon array, so it can only run once per initViews.
	 */
	private void initDrawerItems() {
		for (int i = 0; i < drawerItems.length; i++) {
			drawerItemList.add(new NumberCount(drawerItems[i], drawerIcons.getResourceId(i, -1)));
		}
		drawerIcons.recycle();
	}

	/**
	 * Must run after setContentView(activity_main), where these views live, and before
	 * initDrawerItems, which reads both arrays.
	 */
	private void initViews() {
		originalTitle = title = getTitle();
		drawerItems = getResources().getStringArray(R.array.drawer_items);
		drawerIcons = getResources().obtainTypedArray(R.array.drawer_icons);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
	}

	/**
	 * Tries the store app's market URI for this package; if no activity handles it, falls back to
	 * the web store page for the same package id. openFlashlightStore does the same for a fixed
	 * other package id.
	 */
	private void rateApp() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	private void openFlashlightStore() {
		Uri uri = Uri.parse("market://details?id=com.torrilin.flashlight");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.torrilin.flashlight")));
		}
	}

	/**
	 * Lets a fragment close itself: its hide is queued on this transaction, selectItem then
	 * commits a separate show/hide transaction, and this one commits last. PinSecurity passes
	 * position 0 to return to the recordings list.
	 */
	public void hideAndSelect(int position, Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.hide(fragment);
		selectItem(position);
		fragmentTransaction.commit();
	}

	public boolean isDrawerOpen() {
		return drawerOpen;

	}
	public Typeface getRegularTypeface(){
		return regularTypeface;
	}

	/**
	 * Stores the title and pushes it to the action bar; showFragment calls it with the selected
	 * drawer label.
	 */
	@Override public void setTitle(CharSequence title) {
		this.title = title;
		getActionBar().setTitle(title);
	}

	/**
	 * On request code 1 with RESULT_OK, reloads the recordings; the instanceof check skips the
	 * reload if that slot holds anything else or nothing.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Fragment fragment = getFragmentManager().findFragmentById(R.id.recorded_list_fragment);
			if (fragment instanceof RecordedListFragment) {
				RecordedListFragment recordedListFragment = (RecordedListFragment) fragment;
				recordedListFragment.loadRecordings();
			}
		}
	}

	/**
	 * Back first closes an open drawer. Otherwise each slot is checked: the recordings list
	 * releases its adapter's image loader, and while its progress overlay is visible Back is
	 * consumed with a toast; the settings, PIN and help fragment types pass Back to the default
	 * handling.
	 */
	@Override public void onBackPressed() {
		if (drawerOpen) {
			drawerLayout.closeDrawer(drawerList);
		} else {
			for (int i = 0; i < fragments.length; i++) {
				Fragment fragment = fragments[i];
				if (fragment instanceof RecordedListFragment) {
					RecordedListFragment recordedFragment = (RecordedListFragment) fragment;
					recordedFragment.refreshRecordings();
					if (recordedFragment.getProgressVisibility() == View.VISIBLE) {
						ToastUtils.showToast(this, "Please wait until data is loaded");
						return;
					} else {
						super.onBackPressed();
					}
                }else if(fragment instanceof AppSettings){
					super.onBackPressed();
                }else if(fragment instanceof PinSecurity){
					super.onBackPressed();	
                }else if(fragment instanceof HelpFragment){
					super.onBackPressed();	
                }
            }
		}
	}

	/**
	 * Keeps the drawer toggle icon in step after a configuration change; needs the toggle created
	 * in onCreate's main branch.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * first_screen is set before the two gates; activity_main replaces it only once both pass.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		// Welcome tour not done: open Agreement and leave this activity alive; onResume finishes
		// it while the flag is still unset.
		if (!PreferenceStore.getBooleanPref(this, "WEL_COME_TOUR")) {
			startActivity(new Intent(this, Agreement.class));
		} else {
			boolean isPinEnabled = PreferenceStore.getBooleanPref(this, "pin_key");
			String enteredPin = PreferenceStore.getStringPref(this, "pin");
			boolean pinMatched = PreferenceStore.getBooleanPref(this, "pin_match");
			// PIN gate: enabled, a PIN stored and no match recorded yet sends the user to
			// SecurityScreen and finishes this activity.
			if (isPinEnabled && enteredPin != null && !pinMatched) {
				startActivity(new Intent(this, SecurityScreen.class));
				finish();
			} else {
				
				setContentView(R.layout.activity_main);
				initViews();
				initDrawerItems();
				drawerList.setOnItemClickListener(new MainScreenItemClickListener(this));
				drawerAdapter = new CallHistoryAdapter(getApplicationContext(), drawerItemList);
				drawerList.setAdapter(drawerAdapter);
				getActionBar().setDisplayHomeAsUpEnabled(true);
				// The same drawer icon and app_name string serve as both the open and close
				// descriptions.
				drawerToggle = new DrawerToggle(this, this, drawerLayout,
						R.drawable.apptheme_ic_navigation_drawer, R.string.app_name, R.string.app_name);
				drawerLayout.setDrawerListener(drawerToggle);
				drawerLayout.setFocusableInTouchMode(false);
				initFragments();
				NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(COMPLETE_NOTIFICATION_ID);
				notificationManager.cancel(DROPBOX_NOTIFICATION_ID);
				regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
				boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
				// Resetting pin_match means the next onCreate with a PIN enabled goes through
				// SecurityScreen again.
				PreferenceStore.putBooleanPref(this, "pin_match", false);
			}

		}
	}

	/**
	 * The drawer toggle gets the tap first; search and home are then consumed without further
	 * action, and other items go to the default handler.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.action_search:
			break;
		case android.R.id.home:
			AppLog.logDebug(TAG, "ZZZ home :::::::::::::::::::::::::::::::::::::::::::: ");
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Syncs the drawer icon after restored state is applied; skipped on onCreate's early paths,
	 * where no toggle exists.
	 */
	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (drawerToggle != null) {
			drawerToggle.syncState();
		}
	}

	/**
	 * On every return to the screen the activity closes if the welcome tour is still unfinished,
	 * otherwise position 0 is shown again, so the last drawer choice is not kept across pause and
	 * resume.
	 */
	@Override protected void onResume() {
		if (!PreferenceStore.getBooleanPref(this, "WEL_COME_TOUR")) {
			finish();
		} else {
			selectItem(0);
		}
		super.onResume();
	}
	
	/**
	 * Banner ad fragment that follows the drawer: its view and ad are hidden while isDrawerOpen is
	 * true and shown otherwise, decided once in onActivityCreated before the ad request loads.
	 * runOnUiThread runs each runnable at once when already on the UI thread. pause, resume and
	 * destroy are passed to the AdView, each null-checked because adView is only set in
	 * onActivityCreated.
	 */
	public static class AdFragment extends Fragment{
		AdView adView;
		@Override public void onActivityCreated(Bundle bundle) {
			super.onActivityCreated(bundle);
			adView = (AdView) getView().findViewById(R.id.adView);
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(((MainScreen)getActivity()).isDrawerOpen()){
						adView.setVisibility(View.INVISIBLE);
						getView().setVisibility(View.INVISIBLE);
						} else {
						adView.setVisibility(View.VISIBLE);
						getView().setVisibility(View.VISIBLE);
	                }
	            }
            });
			getActivity().runOnUiThread(new AdVisibilityRunnable(this));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
        }
		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_ad, container, false);
        }
		@Override public void onDestroy() {
			if (adView != null) {
				adView.destroy();
	        }
	        super.onDestroy();
        }
		@Override public void onPause() {
			if (adView != null) {
				adView.pause();
	        }
	        super.onPause();
        }
		@Override public void onResume() {
	        super.onResume();
	        if (adView != null) {
	        	adView.resume();
	        }
        }
	}
}
