/*
 * Fragment that only inflates the rate_me_fragment layout; MainScreen keeps it in its last slot,
 * hidden by every drawer fragment choice.
 */
package com.torrilin.acr;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RateMeFragment extends Fragment {
	
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rate_me_fragment, container, false);
	}
}
