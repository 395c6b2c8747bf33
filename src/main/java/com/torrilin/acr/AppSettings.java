/*
 * Builds the settings screen: it inflates the layout, writes default preferences once, applies the
 * host activity's regular typeface to the labels, and shows each stored setting (call recording,
 * file type, audio source, speaker) from PreferenceStore. Each clickable row gets a listener
 * object built with this fragment, which lets the listeners reach the package-visible checkbox and
 * text fields to update them. Preferences are read only while the view is created, so changes made
 * elsewhere appear only after the view is rebuilt.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.acr.utils.AppLog;
import com.torrilin.acr.utils.BitmapUtils;
import com.torrilin.acr.utils.PreferenceStore;

public class AppSettings extends Fragment {

	static final String TAG = AppSettings.class.getSimpleName();
	/**
	 * Package-visible so the listeners built with this fragment can read and toggle it; its
	 * starting state comes from "recording_button_key".
	 */
	CheckBox recordCallCheckBox;
	CheckBox speakerCheckBox;
	/**
	 * Show the current file type and audio source labels; package-visible so the click listeners
	 * can change the text after a new choice.
	 */
	TextView fileTypeText, audioSourceText;

	private View rootView;
	private TextView recorderSettingsText, recorderCallText,
			recorderCallDetailText, mediaSettingsText, fileTypeHeader,
			audioSourceHeader, otherSettingsHeader, speakerOnText;

	private RelativeLayout callCheckBoxLayout, fileTypeLayout, audioSourceLayout,
			delaySettingsLayout, speakerLayout;
	private Typeface typeface;

	/**
	 * The stored "file_type_key" value is the position in this array: 0 shows "3GPP (.3gp)" and 1
	 * shows "MPEG4 (.mp4)".
	 */
	final CharSequence[] fileTypeNames = { "3GPP (.3gp)", "MPEG4 (.mp4)" };
	final CharSequence[] audioSourceNames = { "DEFAULT", "MIC" };
	/**
	 * Index 0 is "3 seconds" and each later index adds one second, up to index 7 for "10 seconds".
	 */
	final CharSequence[] delayNames = { "3 seconds", "4 seconds", "5 seconds",
			"6 seconds", "7 seconds", "8 seconds", "9 seconds", "10 seconds" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.app_settings, container, false);

		boolean isFirstTime = PreferenceStore.getBooleanPref(getActivity(),
				"is_first_time_app_open");
		AppLog.logDebug(TAG, "ZZZ isFirstTime : " + isFirstTime);
		// On the first launch, enable recording and the notification bar
		if (!isFirstTime) {
			// The block runs when the "is_first_time_app_open" flag reads false, and it writes
			// that flag true after the other two defaults, so they are written again only if the
			// flag is cleared.
			PreferenceStore.putBooleanPref(getActivity(),
					"recording_button_key", true);
			PreferenceStore.putBooleanPref(getActivity(),
					"notification_bar_key", true);
			PreferenceStore.putBooleanPref(getActivity(),
					"is_first_time_app_open", true);
		}
		// The host activity must be a MainScreen; any other activity makes this cast throw.
		typeface = ((MainScreen) getActivity()).getRegularTypeface();
		recorderSettingsText = (TextView) rootView
				.findViewById(R.id.recorderSettings);
		recorderCallText = (TextView) rootView.findViewById(R.id.recorderCall);
		recorderCallDetailText = (TextView) rootView
				.findViewById(R.id.recorderCallText1);
		mediaSettingsText = (TextView) rootView
				.findViewById(R.id.media_settings);
		fileTypeHeader = (TextView) rootView.findViewById(R.id.file_type);
		audioSourceHeader = (TextView) rootView.findViewById(R.id.audio_source);
		otherSettingsHeader = (TextView) rootView
				.findViewById(R.id.otherSettingsHeader);
		speakerOnText = (TextView) rootView.findViewById(R.id.speakerOn);

		BitmapUtils.applyFont(recorderSettingsText, typeface);
		BitmapUtils.applyFont(recorderCallText, typeface);
		BitmapUtils.applyFont(recorderCallDetailText, typeface);
		BitmapUtils.applyFont(mediaSettingsText, typeface);
		BitmapUtils.applyFont(fileTypeHeader, typeface);
		BitmapUtils.applyFont(audioSourceHeader, typeface);
		BitmapUtils.applyFont(otherSettingsHeader, typeface);
		BitmapUtils.applyFont(speakerOnText, typeface);

		recordCallCheckBox = (CheckBox) rootView
				.findViewById(R.id.recordCall_checkBox);
		boolean isRecording = PreferenceStore.getBooleanPref(getActivity(),
				"recording_button_key");
		AppLog.logDebug(TAG, "ZZZ appsettigns isRecording : " + isRecording);
		recordCallCheckBox.setChecked(isRecording);
		callCheckBoxLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlCallCheckBox);
		// The whole row takes the tap, not only the checkbox.
		callCheckBoxLayout.setOnClickListener(new RecordingToggleListener(this));

		int fileTypeValue = PreferenceStore.getIntPref(getActivity(),
				"file_type_key");
		fileTypeText = (TextView) rootView.findViewById(R.id.file_type_text1);
		BitmapUtils.applyFont(fileTypeText, typeface);
		// The stored int is used directly as an index, so it must be 0 or 1; any other value
		// throws ArrayIndexOutOfBoundsException.
		fileTypeText.setText(fileTypeNames[fileTypeValue]);
		fileTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rlFileType);
		fileTypeLayout.setOnClickListener(new FileTypeClickListener(this));

		int audioSourceValue = PreferenceStore.getIntPref(getActivity(),
				"AUDIO_SOURCE_KEY");
		audioSourceText = (TextView) rootView
				.findViewById(R.id.audio_source_text1);
		BitmapUtils.applyFont(audioSourceText, typeface);
		// Same rule as the file type: "AUDIO_SOURCE_KEY" must hold 0 for "DEFAULT" or 1 for "MIC".
		audioSourceText.setText(audioSourceNames[audioSourceValue]);
		audioSourceLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_audio_source);
		audioSourceLayout.setOnClickListener(new AudioSourceClickListener(this));

		delaySettingsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_delay_settings);
		// No delay label is shown on this screen; the delay row only gets a click handler.
		delaySettingsLayout.setOnClickListener(new DelayTimeClickListener(this));

		speakerCheckBox = (CheckBox) rootView
				.findViewById(R.id.speakerOn_checkBox);
		boolean isSpeakerOn = PreferenceStore.getBooleanPref(getActivity(),
				"SPEAKER_ON");
		speakerCheckBox.setChecked(isSpeakerOn);
		speakerLayout = (RelativeLayout) rootView.findViewById(R.id.rlspeakerOn);
		speakerLayout.setOnClickListener(new SpeakerToggleListener(this));

		return rootView;

	}
}
