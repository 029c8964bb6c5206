package com.priterio.pyxis.cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one FileCache per name, each a folder of the same name in the app's cache folder.
 */
public class FileCacheFactory {

	private static FileCacheFactory instance;

	private final File root;
	private final Map<String, FileCache> caches = new HashMap<String, FileCache>();

	private FileCacheFactory(File root) {
		this.root = root;
	}

	/**
	 * Only the first call sets the factory up; later calls keep it.
	 */
	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new FileCacheFactory(context.getApplicationContext().getCacheDir());
		}
	}

	public static FileCacheFactory getInstance() {
		return instance;
	}

	public synchronized FileCache get(String cacheName) {
		FileCache cache = caches.get(cacheName);
		if (cache == null) {
			cache = new DirectoryFileCache(new File(root, cacheName));
			caches.put(cacheName, cache);
		}
		return cache;
	}
}
