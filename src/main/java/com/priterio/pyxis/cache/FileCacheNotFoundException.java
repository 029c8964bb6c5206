/*
 * Checked exception that passes its reason message straight to Exception's constructor.
 */
package com.priterio.pyxis.cache;

/**
 * キャッシュが発見できなかったという意味の例外。
 */
public class FileCacheNotFoundException extends Exception {

	public FileCacheNotFoundException(String reason) {
		super(reason);
	}

}
