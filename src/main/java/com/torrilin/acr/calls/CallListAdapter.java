/*
 * List adapter for recorded calls. It shows a filterable view of the list and tracks checked rows
 * by their position. Deletion runs through DeleteTask with a progress dialog that CancelListener
 * can cancel. Upload hands the checked paths to DropBoxService; DropboxReceiver later marks
 * uploaded calls, which getView shows as a cloud icon when a call's duration is 1.
 */
package com.torrilin.acr.calls;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.acr.R;
import com.torrilin.acr.imageloader.ImageLoader;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.receiver.DropBoxService;
import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.DateFormatter;
import com.torrilin.acr.utils.PreferenceStore;
import com.torrilin.acr.utils.RecordingFileUtils;
import com.torrilin.acr.utils.ToastUtils;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CallListAdapter extends BaseAdapter {

	Context context;
	/**
	 * items is the list object the caller passed in, and filter and the delete change it in place.
	 */
	List items;
	/**
	 * Full copy of the calls made at construction; filter rebuilds items from it, and the delete
	 * and the receiver keep it in step.
	 */
	ArrayList allItems;
	 private Typeface boldFont;
	 private Typeface regularFont;
	 
	 /**
	  * DeleteTask writes these: percent = deleted*100/total, so 3 of 4 deleted gives 75.
	  */
	 int percent ;
	 int deleted =0;
	 int total;

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private Drawable incomingIcon, outgoingIcon, cloudIcon;
	static final String TAG = CallListAdapter.class.getSimpleName();
	private DeleteTask deleteTask;
	/**
	 * Maps a position in items to true; setItemChecked removes unchecked positions instead of
	 * storing false.
	 */
	private SparseBooleanArray checkedPositions;
	
	ProgressDialog progressDialog ;

	/**
	 * Checked state that DropboxReceiver reloads from preferences to match an uploaded file to its
	 * row.
	 */
	SparseBooleanArray checkedItems;

	private DropboxReceiver dropboxReceiver;
	/**
	 * A new instance is created on each upload call.
	 */
	private DropboxAPI<AndroidAuthSession> dropboxApi;

	
	public CallListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		allItems = new ArrayList();
		allItems.addAll(this.items);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		incomingIcon = context.getResources().getDrawable(
				R.drawable.incoming_icon);
		outgoingIcon = context.getResources().getDrawable(
				R.drawable.outgoing_icon);
		cloudIcon = context.getResources().getDrawable(R.drawable.cloud_icon);
		checkedPositions = new SparseBooleanArray();
		regularFont = Typeface.createFromAsset(
				context.getAssets(), "Roboto-Regular.ttf");
		boldFont = Typeface.createFromAsset(
				context.getAssets(), "Roboto-Bold.ttf");
		
		// The dialog is created once and reset by showDeleteProgress for each delete.
		progressDialog = new ProgressDialog(context,	ProgressDialog.THEME_HOLO_LIGHT);
		
		dropboxReceiver = new DropboxReceiver(this);
		// Registering here lets upload broadcasts reach this adapter as soon as it exists.
		registerDropboxReceiver();
		
	}

	/**
	 * Returns without change if either stored value is null or empty; a key of exactly "oauth2:"
	 * sends the secret alone to setOAuth2AccessToken, otherwise key and secret go together as an
	 * AccessTokenPair.
	 */
	private void restoreDropboxSession(
			AndroidAuthSession dropboxSession) {
		// Reads tokens from the private "prefs" preferences file.
		SharedPreferences prefs = context.getSharedPreferences(
				"prefs", Context.MODE_PRIVATE);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);
		if (key == null || secret == null || key.length() == 0
				|| secret.length() == 0)
			return;

		if (key.equals("oauth2:")) {

			dropboxSession.setOAuth2AccessToken(secret);

		} else {
			dropboxSession.setAccessTokenPair(new AccessTokenPair(key,
					secret));
		}

	}

	private void registerDropboxReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action that DropboxReceiver's broadcasts are sent with.
		intentFilter.addAction("com.torrilin.acr.ACTION_DROPBOX");
		context.registerReceiver(dropboxReceiver, intentFilter);
	}

	/**
	 * Builds a fresh session from the app keys on every upload and applies any stored tokens to
	 * it.
	 */
	private AndroidAuthSession createDropboxSession() {

		AppKeyPair appKeys = new AppKeyPair("YOUR_DROPBOX_APP_KEY",
				"YOUR_DROPBOX_APP_SECRET");
		AndroidAuthSession dropboxSession = new AndroidAuthSession(
				appKeys);
		// Restore a previously stored login, if any.

		restoreDropboxSession(dropboxSession);

		return dropboxSession;
	}

	/**
	 * Returns the drop box receiver.
	 */
	public DropboxReceiver getDropboxReceiver() {
		return dropboxReceiver;
	}

	public void toggleItem(int position) {
		// An absent key reads as false, so a row that was never checked becomes checked.
		boolean checked = !checkedPositions.get(position);
		setItemChecked(position, checked);
	}

	public void setItemChecked(int position, boolean checked) {
		if (checked) {
			checkedPositions.put(position, checked);
		} else {
			// Deleting the key keeps every stored value true, which getSelectedRecords and
			// DeleteTask rely on.
			checkedPositions.delete(position);
		}
		notifyDataSetChanged();
	}

	public void startDeleteTask(ActionMode actionMode, ListView listView,
			TextView emptyView) {
		deleteTask = new DeleteTask(this, actionMode, listView, emptyView);
		deleteTask.execute(new String[] { "" });
	}

	public void showEmptyView(ListView listView, TextView emptyView) {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	// Filters the list by number or name
	public void filter(String charText) {
		// Null leaves items as it is but still triggers a redraw; an empty string restores every
		// call.
		if (charText != null) {
			items.clear();
			if (charText.length() == 0) {
				items.addAll(allItems);
			} else {
				for (Iterator<RecordedCall> it = allItems.iterator(); it
						.hasNext();) {
					RecordedCall call = it.next();
					// A numeric query matches against numbers and any other query against names,
					// both as case-insensitive substrings; for example "55" matches "0555123".
					if (BitmapUtils.isNumeric(charText)) {
						if (call.getNumber().toLowerCase(Locale.ENGLISH)
								.contains(charText.toLowerCase(Locale.ENGLISH))) {
							items.add(call);
						}
					} else {
						if (call.getName().toLowerCase(Locale.ENGLISH)
								.contains(charText.toLowerCase(Locale.ENGLISH))) {
							AppLog.logDebug(TAG, "ZZZ found : " + charText);
							items.add(call);
						}
					}

				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * toggleItem flips each listed position, so one that is already checked ends up unchecked in
	 * checkedPositions, while every ListView row is set checked.
	 */
	public void selectAll(ArrayList selectedPosList, ListView listView) {
		Iterator<Integer> selectedPosListIte = selectedPosList.iterator();
		while (selectedPosListIte.hasNext()) {
			toggleItem(selectedPosListIte.next());
		}
		AppLog.logDebug(TAG, "ZZZ inside all : " + items.size());
		for (int i = 0; i < items.size(); i++) {
			listView.setItemChecked(i, true);
		}
	}

	public void clearSelection() {
		// A new array replaces the old one, so a reference taken earlier from getCheckedItems
		// keeps the old entries.
		checkedPositions = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public SparseBooleanArray getCheckedItems() {
		return checkedPositions;
	}

	public List getCheckedPaths() {
		// Paths come in the order from getSelectedRecords, which is highest position first.
		List filePathList = new ArrayList();
		for (RecordedCall call : getSelectedRecords()) {
			filePathList.add(call.getFilePath());
		}
		return filePathList;
	}

	/**
	 * The checked calls, from the highest position down.
	 */
	public List<RecordedCall> getSelectedRecords() {
		List<RecordedCall> records = new ArrayList<RecordedCall>();
		SparseBooleanArray checkedItems = getCheckedItems();
		for (int i = checkedItems.size() - 1; i >= 0; i--) {
			if (checkedItems.valueAt(i)) {
				// keyAt gives the position in items at the time of the call, so this relies on
				// items not having changed since the rows were checked.
				records.add((RecordedCall) items.get(checkedItems.keyAt(i)));
			}
		}
		return records;
	}

	public void uploadSelectedToDropbox() {
		
		AndroidAuthSession dropboxSession = createDropboxSession();
		dropboxApi = new DropboxAPI<AndroidAuthSession>(dropboxSession);

		// The session counts as linked only if restoreDropboxSession found stored tokens.
		if (dropboxApi.getSession().isLinked()) {
			checkedItems = getCheckedItems();
			// Save the selected calls in preferences
			PreferenceStore.saveBooleanArray(context, checkedItems);
			List<String> filePathList = getCheckedPaths();
			Intent intent = new Intent(context, DropBoxService.class);
			// The cast holds because getCheckedPaths always builds an ArrayList.
			intent.putStringArrayListExtra("filePathList",(ArrayList<String>) filePathList);
			context.startService(intent);
		} else {
			ToastUtils.showToast(context, "Drop box account is not login, Please go in Cloud service screen and do login");			
		}
		
	}
	
	public void showDeleteProgress() {
		// Being cancelable lets a back press reach CancelListener, which stops the delete. The
		// 0–100 range matches DeleteTask's percent.
		progressDialog.setCancelable(true);
		progressDialog.setMessage("Deleting calls");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.show();
		progressDialog.setOnCancelListener(new CancelListener(this));
	}
	

	public void cancelDeleteTask() {
		if (deleteTask != null) {
			// cancel(true) only requests the stop; DeleteTask checks isCancelled before each item.
			if (deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
				deleteTask.cancel(true);
			}
		}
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
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		RecordedCall recordedCall = (RecordedCall) items.get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.call_list_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.numberView = (TextView) view.findViewById(R.id.number);
			holder.dateView = (TextView) view.findViewById(R.id.date);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.callTypeView = (ImageView) view.findViewById(R.id.call_type);
			holder.dropBoxView = (ImageView) view.findViewById(R.id.dropBox);
			view.setTag(holder);
		} else {
			// A recycled row reuses its holder from the tag instead of looking up the views again.
			holder = (ViewHolder) view.getTag();
		}
		String name;

		// Null or the literal string "null" shows as Unknown.
		if (recordedCall.getName() == null
				|| recordedCall.getName().equals("null")) {
			name = "Unknown";
		} else {
			name = recordedCall.getName();
		}
		holder.nameView.setText(name);
		holder.nameView.setTypeface(boldFont);

		String number;
		if (recordedCall.getNumber() == null
				|| recordedCall.getNumber().equals("null")) {
			number = "Unknown";
		} else {
			number = recordedCall.getNumber();
		}
		holder.numberView.setText(number);
		holder.numberView.setTypeface(regularFont);

		String date = DateFormatter.format(RecordingFileUtils
				.formatDate(recordedCall.getDate()));
		// If the date formats to null, the text from the recycled row is left in place.
		if (date != null) {
			holder.dateView.setText(date);
		}
		holder.dateView.setTypeface(regularFont);

		// Only "In" and "Out" set an icon; any other value keeps whatever icon the recycled row
		// had.
		if (recordedCall.getCallType() != null
				&& recordedCall.getCallType().equals("In")) {
			holder.callTypeView.setImageDrawable(incomingIcon);
		} else if (recordedCall.getCallType() != null
				&& recordedCall.getCallType().equals("Out")) {
			holder.callTypeView.setImageDrawable(outgoingIcon);
		}


		// DropboxReceiver sets duration to 1 to mark a call as uploaded.
		if (recordedCall.getDuration() == 1) {			
			holder.dropBoxView.setImageDrawable(cloudIcon);
		} else {			
			holder.dropBoxView.setImageDrawable(null);
		}
		
		// The null check lets the layout leave out the icon view.
		if (holder.iconView != null) {
			// The photo is looked up by the number shown in numberView.
			imageLoader.displayImage(number, holder.iconView);
		}

		return view;
	}

	/**
	 * Clears the image loader's cache.
	 */
	public void releaseImageLoader() {
		if (imageLoader != null) {
			imageLoader.cleanCache();
		}
	}
}
