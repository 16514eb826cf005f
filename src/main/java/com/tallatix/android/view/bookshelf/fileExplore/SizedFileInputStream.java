/*
 * File stream whose available() returns a length given by the caller instead of the bytes that
 * remain; the file server passes that length in when it opens the file.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class SizedFileInputStream extends FileInputStream {
	final long length;
	final HttpFileServer owner;

	SizedFileInputStream(HttpFileServer fileserver, File file, long l)
			throws FileNotFoundException {
		super(file);
		owner = fileserver;
		length = l;
	}

	@Override
	public int available() throws IOException {
		// The long is cast to int, and the value stays the same as reads go on.
		return (int) length;
	}
}
