package com.torrilin.acr.d;

/**
 * Told which option of an OptionDialog the user picked.
 */
public interface OptionSelectListener {

	public void onItemSelected(int index);
}
