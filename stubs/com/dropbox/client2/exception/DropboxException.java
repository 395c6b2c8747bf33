package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox SDK (see DropboxAPI): a failed call to the account.
 */
public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}
}
