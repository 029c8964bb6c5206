package com.priterio.pyxis.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One stored entry of a FileCache: its file, read as a stream, and the time it was written.
 */
public class FileEntry {

	private final File file;

	FileEntry(File file) {
		this.file = file;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	/**
	 * When the entry was last written, in milliseconds since the epoch.
	 */
	public long lastModified() {
		return file.lastModified();
	}
}
