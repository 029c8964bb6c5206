package com.priterio.pyxis.cache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes ByteProviders for FileCache.put.
 */
public class ByteProviderUtil {

	/**
	 * Provides the text's bytes in UTF-8.
	 */
	public static ByteProvider create(final String text) {
		return new ByteProvider() {
			@Override
			public void writeTo(OutputStream output) throws IOException {
				output.write(text.getBytes("UTF-8"));
			}
		};
	}
}
