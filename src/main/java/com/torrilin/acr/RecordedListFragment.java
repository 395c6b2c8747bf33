/*
 * Shows the list of recorded calls and keeps it current. Loading goes through RecordLoadTask, or
 * RecordingLoader in startSync; the helpers here open the database (openRecordingCursor), turn
 * rows into RecordedCall objects (parseCursor), install them in a new CallListAdapter
 * (showRecordings), and switch which of the progress overlay, list and failure text is visible. A
 * receiver for the clean action is registered on each resume and unregistered with the adapter's
 * receiver in onDestroy. Listener and callback classes get this fragment and use its
 * package-private fields.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.torrilin.acr.calls.CallListAdapter;
import com.torrilin.acr.database.CallDatabase;
import com.torrilin.acr.dialog.SuggestionDialog;
import com.torrilin.acr.loader.RecordingLoader;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordedListFragment extends Fragment {
	static final String TAG = RecordedListFragment.class.getSimpleName();
	ListView recordingList;
	Cursor cursor;
	/**
	 * parseCursor closes this after reading, so each openRecordingCursor call should be followed
	 * by parseCursor to release it.
	 */
	CallDatabase recordingDb;
	CallListAdapter recordingAdapter;
	private RelativeLayout progressBar;
	TextView failedView, percentageText;
	protected View rootView;
	/**
	 * Latest list handed to showRecordings; the adapter is built over this same list object.
	 */
	List<RecordedCall> recordings;
	int loadedCount;
	boolean loaded;
	private PercentCallback loadListener;
	ArrayList selectedRecords = new ArrayList();
	private CleanBroadcastReceiver cleanReceiver;
	/**
	 * Created with the fragment and attached to the search view each time the options menu is
	 * built.
	 */
	SearchView.OnQueryTextListener queryListener = new RecordedSearchListener(this);

	/**
	 * Listens for the com.torrilin.acr.ACTION_CLEAN broadcast; cleanReceiver is created in
	 * onCreateView, which runs before onResume calls this.
	 */
	private void registerCleanReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.torrilin.acr.ACTION_CLEAN");
		getActivity().registerReceiver(cleanReceiver, intentFilter);
	}

	/**
	 * The progress overlay starts hidden; multi-choice modal mode lets a long press start the
	 * selection action mode run by SelectionModeCallback.
	 */
	private void initViews() {
		recordingList = (ListView) rootView.findViewById(R.id.recording_list);
		progressBar = (RelativeLayout) rootView.findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		percentageText = (TextView) rootView.findViewById(R.id.percentageText);
		failedView = (TextView) rootView.findViewById(R.id.failed_view);
		recordingList.setOnItemClickListener(new RecordItemClickListener(this));
		recordingList.setTextFilterEnabled(true);
		recordingList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		recordingList.setMultiChoiceModeListener(new SelectionModeCallback(this));
	}

	/**
	 * Opens a new CallDatabase on each call and keeps it in recordingDb so parseCursor can close
	 * it, then returns a cursor over all recordings.
	 */
	final Cursor openRecordingCursor() {
		recordingDb = new CallDatabase(getActivity());
		recordingDb.open();
		return recordingDb.getAllRecordings();
	}

	/**
	 * Uses a light holo dialog theme; title, typeface and message are set after show(), on the
	 * already visible dialog.
	 */
	private void showSuggestionDialog() {
		SuggestionDialog dialog = new SuggestionDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth));
		dialog.show();
		dialog.setTitle("Suggestion");
		dialog.setTypeface(((MainScreen) getActivity()).getRegularTypeface());
		String suggestionMessage = getActivity().getResources().getString(R.string.suggestion_dialog);
		dialog.setMessage(suggestionMessage);
	}

	/**
	 * Progress overlay visible, list and failure text hidden; showList reverses the first two but
	 * leaves the failure text alone.
	 */
	final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		recordingList.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
	}

	/**
	 * Reads columns by position 1 to 6 into name, call type, number, time, file path and duration,
	 * skipping column 0; getColumnIndex(getColumnName(i)) gives i back when column names are
	 * unique. Time text becomes a date through RecordingFileUtils.parseDate. Afterwards both the
	 * cursor and the database from openRecordingCursor are closed, so the cursor cannot be read
	 * again. An empty cursor yields an empty list.
	 */
	public List parseCursor(Cursor cursor) {
		List recordings = new ArrayList();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String name = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1)));
			String callType = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2)));
			String number = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(3)));
			String time = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(4)));
			String filePath = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(5)));
			int callLength = cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(6)));
			RecordedCall recordedCall = new RecordedCall();
			recordedCall.setName(name);
			recordedCall.setCallType(callType);
			recordedCall.setNumber(number);
			recordedCall.setDate(RecordingFileUtils.parseDate(time));
			recordedCall.setFilePath(filePath);
			recordedCall.setDuration(callLength);
			recordings.add(recordedCall);
			cursor.moveToNext();
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		if (recordingDb != null) {
			recordingDb.close();
		}
		return recordings;
	}

	/**
	 * Starts a new RecordLoadTask tied to this fragment on each call.
	 */
	public void loadRecordings() {
		new RecordLoadTask(this).execute("");
	}

	public void setLoadListener(PercentCallback callback) {
		this.loadListener = callback;
	}

	/**
	 * Replays the up_to_down animation and builds a new adapter on each call, replacing any
	 * earlier one.
	 */
	public void showRecordings(List recordings) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_to_down);
		recordingList.startAnimation(animation);
		this.recordings = recordings;
		recordingAdapter = new CallListAdapter(getActivity(), recordings);
		recordingList.setAdapter(recordingAdapter);
	}

	/**
	 * Installs a PercentTextUpdater as load listener before starting RecordingLoader, which
	 * reports the list through ListLoadCallback.
	 */
	protected void startSync() {
		setLoadListener(new PercentTextUpdater(this));
		new RecordingLoader().load(getActivity(), new ListLoadCallback(this), loadListener);
	}

	protected void showList() {
		progressBar.setVisibility(View.GONE);
		recordingList.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike showList, leaves the progress overlay's visibility as it was.
	 */
	public void showFailed() {
		recordingList.setVisibility(View.GONE);
		failedView.setVisibility(View.VISIBLE);
	}

	/**
	 * MainScreen reads this on Back and refuses to leave while it equals View.VISIBLE.
	 */
	public int getProgressVisibility() {
		return progressBar.getVisibility();
	}

	/**
	 * Only releases the adapter's image loader; does nothing before the first showRecordings.
	 */
	public void refreshRecordings() {
		if (recordingAdapter != null)
			recordingAdapter.releaseImageLoader();
	}

	/**
	 * Loading starts once the host activity exists, after onCreateView has built the views it
	 * fills.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadRecordings();
	}

	/**
	 * Search is hidden while MainScreen's drawer flag is true. The platform SearchView's inner
	 * search button, text field and close button are found by their android:id names so their
	 * icons and text colours can be replaced.
	 */
	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		boolean drawerOpen = ((MainScreen) getActivity()).isDrawerOpen();
		menu.findItem(R.id.action_search).setVisible(!drawerOpen);
		SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		searchView.setOnQueryTextListener(queryListener);
		int id = getResources().getIdentifier("android:id/search_button", null, null);
		ImageView searchViewIcon = (ImageView) searchView.findViewById(id);
		searchViewIcon.setImageResource(R.drawable.ic_action_search);
		int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView searchText = (TextView) searchView.findViewById(searchTextId);
		searchText.setHintTextColor(getResources().getColor(R.color.white));
		searchText.setTextColor(getResources().getColor(R.color.white));
		id = getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView searchViewClose = (ImageView) searchView.findViewById(id);
		searchViewClose.setImageResource(R.drawable.search_cross);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The suggestion dialog appears only once: POP_WINDOW_SHOW is set right after the first
	 * display.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recording_list_fragment, container, false);
		initViews();
		setHasOptionsMenu(true);
		cleanReceiver = new CleanBroadcastReceiver(this);
		boolean isShown = PreferenceStore.getBooleanPref(getActivity(), "POP_WINDOW_SHOW");
		if (!isShown) {
			showSuggestionDialog();
			PreferenceStore.putBooleanPref(getActivity(), "POP_WINDOW_SHOW", true);
		}

		return rootView;
	}

	/**
	 * Unregisters the adapter's receiver, when it has one, and the clean receiver, both through
	 * the host activity.
	 */
	@Override public void onDestroy() {
		if (recordingAdapter != null && recordingAdapter.getDropboxReceiver() != null)
			getActivity().unregisterReceiver(recordingAdapter.getDropboxReceiver());
		if (cleanReceiver != null)
			getActivity().unregisterReceiver(cleanReceiver);
		super.onDestroy();
	}

	/**
	 * Registers before calling super, on every resume.
	 */
	@Override public void onResume() {
		registerCleanReceiver();
		super.onResume();
	}

}
