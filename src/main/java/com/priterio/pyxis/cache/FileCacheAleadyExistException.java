/*
 * Checked exception whose only constructor hands a reason message to Exception.
 */
package com.priterio.pyxis.cache;

/**
 * キャッシュが存在しているという意味の例外。
 */
public class FileCacheAleadyExistException extends Exception {

	public FileCacheAleadyExistException(String reason) {
		super(reason);
	}

}
