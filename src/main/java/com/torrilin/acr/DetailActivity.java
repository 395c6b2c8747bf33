/*
 * Shows the details of one recorded call, passed in the launching intent under the "call" extra:
 * name, number, formatted date, a call-direction icon and the contact image loaded by number.
 * Below that, a list pairs each label from the call_details string array with the icon at the same
 * index in call_details_icons and hands the pairs to a CallHistoryAdapter. Item taps go to a
 * DetailItemClickListener that is given this activity.
 */
package com.torrilin.acr;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrilin.acr.calls.CallHistoryAdapter;
import com.torrilin.acr.imageloader.ImageLoader;
import com.torrilin.acr.model.NumberCount;
import com.torrilin.acr.model.RecordedCall;
import com.torrilin.acr.utils.DateFormatter;
import com.torrilin.acr.utils.RecordingFileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailActivity extends Activity {

	private TextView nameText, numberText, dateText;
	private ImageLoader imageLoader;
	private ImageView callTypeIcon, contactIcon;
	private Drawable incomingIcon, outgoingIcon;

	private Typeface regularFont, boldFont;
	private TypedArray detailIcons;

	private ListView listView;

	/**
	 * Package-visible so the item click listener can reach the call being shown.
	 */
	RecordedCall call;

	private List detailItems = new ArrayList();
	private String[] detailLabels;

	private void populateViews() {
		nameText = (TextView) findViewById(R.id.name);
		numberText = (TextView) findViewById(R.id.number);
		callTypeIcon = (ImageView) findViewById(R.id.call_type);
		contactIcon = (ImageView) findViewById(R.id.icon);
		dateText = (TextView) findViewById(R.id.date);

		String name;
		// The literal text "null" is treated like a missing value, so either case shows "Unknown".
		if (call.getName() != null && !(call.getName().equals("null"))) {
			name = call.getName();
		} else {
			name = "Unknown";
		}

		nameText.setText(name);
		nameText.setTypeface(boldFont);
		String number;
		if (call.getNumber() != null && !(call.getNumber().equals("null"))) {
			number = call.getNumber();
		} else {
			number = "Unknown";
		}
		numberText.setText(number);
		numberText.setTypeface(regularFont);

		Date rawDate = call.getDate();
		String date = RecordingFileUtils.formatDate(rawDate);
		String formattedDate = DateFormatter.format(date);
		// When formatting yields null, the date view keeps its layout text.
		if (formattedDate != null) {
			dateText.setText(formattedDate);
		}
		dateText.setTypeface(regularFont);

		// Any other or missing call type leaves the icon as the layout set it.
		if ((call.getCallType() != null) && (call.getCallType().equals("In"))) {
			callTypeIcon.setImageDrawable(incomingIcon);
		}

		else if ((call.getCallType() != null)
				&& (call.getCallType().equals("Out"))) {
			callTypeIcon.setImageDrawable(outgoingIcon);
		}

		if (contactIcon != null) {
			// The image is looked up by number, which may be "Unknown".
			imageLoader.displayImage(number, contactIcon);
		}

		detailLabels = getResources().getStringArray(R.array.call_details);
		detailIcons = getResources().obtainTypedArray(R.array.call_details_icons);
		
		
		for (int i = 0; i < detailLabels.length; i++) {

			// Icons are matched to labels by index; an entry that is not a resource gives -1 as
			// the id.
			detailItems.add(new NumberCount(detailLabels[i] , detailIcons
					.getResourceId(i, -1)));

		}
		// Recycled once all ids are copied, because a TypedArray must not be used after recycling.
		detailIcons.recycle();
		
		CallHistoryAdapter adapter = new CallHistoryAdapter(this, detailItems);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DetailItemClickListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);

		imageLoader = new ImageLoader(DetailActivity.this);

		incomingIcon = getResources().getDrawable(R.drawable.incoming_icon);
		outgoingIcon = getResources().getDrawable(R.drawable.outgoing_icon);

		regularFont = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		boldFont = Typeface.createFromAsset(getAssets(),
				"Roboto-Bold.ttf");

		// The extras must hold a RecordedCall under "call"; a missing bundle or a value of another
		// type makes this line throw.
		call = (RecordedCall) this.getIntent().getExtras().get("call");
		// listView and the fields set above must exist before populateViews, which uses all of
		// them.
		listView = (ListView) findViewById(R.id.detail_list);
		populateViews();
	}
}
