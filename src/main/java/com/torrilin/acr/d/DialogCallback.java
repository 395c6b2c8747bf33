package com.torrilin.acr.d;

/**
 * Told which button of a ConfirmDialog was pressed.
 */
public interface DialogCallback {

	public void onConfirm();

	public void onDecline();
}
