/*
 * Keeps each entry as a file named after its key in one folder. The stream and file overloads of
 * put wrap their source in a ByteProvider and end in the synchronized put, so every write, get,
 * remove and clear holds the instance's lock.
 */
package com.priterio.pyxis.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileCache kept in one folder, one file per key. An entry is written to a temporary file first
 * and then renamed, so a reader never sees half an entry.
 */
class DirectoryFileCache implements FileCache {

	private final File dir;

	DirectoryFileCache(File dir) {
		this.dir = dir;
	}

	@Override
	public synchronized FileEntry get(String key) {
		File file = new File(dir, key);
		return file.isFile() ? new FileEntry(file) : null;
	}

	@Override
	public synchronized void put(String key, ByteProvider provider) throws IOException {
		// The folder may not exist yet, on the first put or after it was removed.
		dir.mkdirs();
		File tmp = new File(dir, key + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			provider.writeTo(out);
		} finally {
			out.close();
		}
		if (!tmp.renameTo(new File(dir, key))) {
			tmp.delete();
			throw new IOException("cannot store cache entry " + key);
		}
	}

	@Override
	public void put(String key, final InputStream inputStream) throws IOException {
		put(key, new ByteProvider() {
			@Override
			public void writeTo(OutputStream output) throws IOException {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = inputStream.read(buffer)) > 0) {
					output.write(buffer, 0, n);
				}
			}
		});
	}

	@Override
	public void put(String key, File file, boolean move) throws IOException {
		// With move, the source file is deleted only after the copy was stored; if put throws, the
		// source stays.
		InputStream in = new FileInputStream(file);
		try {
			put(key, in);
		} finally {
			in.close();
		}
		if (move) {
			file.delete();
		}
	}

	@Override
	public synchronized void remove(String key) {
		new File(dir, key).delete();
	}

	@Override
	public synchronized void clear() {
		File[] files = dir.listFiles();
		// listFiles gives null when the folder does not exist, which leaves nothing to clear.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
