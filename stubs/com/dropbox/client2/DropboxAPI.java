package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the Dropbox SDK, whose server and sign-in can't be reached from here. The account
 * is a local folder: the system property dropbox.stub.root, or "dropbox-account" in the temporary
 * folder. Its file calls do the real work there, and only for a linked session.
 */
public class DropboxAPI<S extends AndroidAuthSession> {

	private static final String ROOT_PROPERTY = "dropbox.stub.root";

	private final S session;

	public DropboxAPI(S session) {
		this.session = session;
	}

	public S getSession() {
		return session;
	}

	/** What the account holds at a path; isDir is false where nothing is. */
	public static class Entry {
		public boolean isDir;
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		Entry entry = new Entry();
		entry.isDir = accountFile(path).isDirectory();
		return entry;
	}

	public Entry createFolder(String path) throws DropboxException {
		File folder = accountFile(path);
		if (!folder.mkdirs() && !folder.isDirectory()) {
			throw new DropboxException("Could not create " + path);
		}
		return metadata(path, 1, null, false, null);
	}

	public Entry putFile(String path, InputStream stream, long length, String parentRev)
			throws DropboxException {
		try {
			Files.copy(stream, accountFile(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new DropboxException("Could not write " + path + ": " + e.getMessage());
		}
		return metadata(path, 1, null, false, null);
	}

	private File accountFile(String path) throws DropboxUnlinkedException {
		if (!session.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		String root = System.getProperty(ROOT_PROPERTY,
				new File(System.getProperty("java.io.tmpdir"), "dropbox-account").getPath());
		return new File(root, path);
	}
}
