/*
 * Drives the auto-clean screen. On view creation it starts a StorageScanTask to fill in the
 * storage figures, builds a dropdown popup of age limits that opens from the limit text, and wires
 * the clean button. Deletion progress is shown in a horizontal ProgressDialog running from 0 to
 * 100. The separate listener and task classes are given this fragment, so they can use its
 * package-visible fields, the cursor over all recordings and the clean broadcast.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrilin.acr.database.CallDatabase;

import java.util.ArrayList;
import java.util.List;

public class AutoClean extends Fragment {

	static final String TAG = AutoClean.class.getSimpleName();

	TextView totalSizeText;
	TextView cloudText;
	TextView noOfFilesText;
	TextView limitText;
	ProgressDialog progressDialog;
	CallDatabase database;
	FileDeleteTask deleteTask;
	int totalCount;
	int percent;
	private int screenWidth;

	private View rootView;
	private String[] optionLabels;
	private Button cleanButton;
	/**
	 * Rebuilt by initOptions and copied into optionLabels, which the popup adapter uses.
	 */
	private List options = new ArrayList();
	PopupWindow limitPopup;
	int visitedCount = 0;

	private ArrayAdapter createAdapter(String[] options) {
		return new CleanListAdapter(AutoClean.this,
				getActivity(), android.R.layout.simple_list_item_1, options);
	}

	/**
	 * The label order fixes the option indices; the layout starts on "Older than 3 days".
	 * The list is filled afresh each time the view is created.
	 */
	private void initOptions() {
		options.clear();
		options.add("Older than 3 days");
		options.add("Older than 1 week");
		options.add("Older than 2 weeks");
		options.add("Older than 1 month");

		optionLabels = new String[options.size()];
		options.toArray(optionLabels);
		limitPopup = createPopup();
	}

	final void loadSizes() {

		// The scan task receives a single empty-string argument.
		new StorageScanTask(this).execute(new String[] { "" });

	}

	final Cursor queryCursor() {
		// Each call opens a new CallDatabase and hands the caller a cursor over all recordings.
		CallDatabase callDatabase = new CallDatabase(getActivity());
		callDatabase.open();
		return callDatabase.getAllRecordings();
	}

	final void sendCleanBroadcast() {

		// Sent with only the action string set, so any receiver registered for that action gets
		// it.
		Intent intent = new Intent("com.torrilin.acr.ACTION_CLEAN");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Uses the progressDialog created in onCreateView, so it must not run before the view exists.
	 * The maximum is 100, so progress values are percentages.
	 */
	public void showProgress() {

		progressDialog.setCancelable(true);
		progressDialog.setMessage("Deleting calls");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);

		progressDialog.show();

		progressDialog.setOnCancelListener(new CleanCancelListener(this));

	}

	public PopupWindow createPopup() {

		PopupWindow popup = new PopupWindow(getActivity());
		final ListView listView = new ListView(getActivity());

		// optionLabels must already be filled; initOptions fills it just before calling this.
		listView.setAdapter(createAdapter(optionLabels));

		listView.setOnItemClickListener(new DropdownItemClickListener(this));

		listView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.gray)));
		listView.setDividerHeight(2);

		popup.setFocusable(true);

		// Half the screen width minus 14 pixels; a 1080-pixel-wide screen gives 526.
		popup.setWidth((screenWidth / 2) - 14);
		popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_view_shadow));
		popup.setContentView(listView);

		return popup;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.auto_clean, container, false);

		progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);

		cloudText = (TextView) rootView.findViewById(R.id.cloudText);
		totalSizeText = (TextView) rootView.findViewById(R.id.totalSize);
		noOfFilesText = (TextView) rootView.findViewById(R.id.noOfFiles);
		limitText = (TextView) rootView.findViewById(R.id.limit);
		limitText.setOnClickListener(new DropDownClickListener(this));

		cleanButton = (Button) rootView.findViewById(R.id.clean);
		cleanButton.setOnClickListener(new StartCleanClickListener(this));
		// screenWidth must be set before initOptions runs, because initOptions builds the popup
		// whose width depends on it.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		loadSizes();
		initOptions();
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// The Up button returns to the parent activity declared for the host activity.
			NavUtils.navigateUpFromSameTask(getActivity());

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
