package com.dropbox.client2.exception;

/**
 * Stand-in for the Dropbox SDK (see DropboxAPI): a call made by a session that is not linked.
 */
public class DropboxUnlinkedException extends DropboxException {

	public DropboxUnlinkedException() {
		super("The session is not linked to an account");
	}
}
