/*
 * Fragment that shows the static help layout and has no behaviour of its own.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HelpFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the container to the fragment framework.
		return inflater.inflate(R.layout.help_fragment, container, false);
	}
}
