package com.priterio.pyxis.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * ファイルキャッシュインタフェース。
 */
public interface FileCache {

	/**
	 * ファイルエントリを返す。
	 *
	 * @param key キャッシュキー
	 * @return ファイルエントリ
	 */
	FileEntry get(String key);

	/**
	 * 新しいファイルエントリを提供する。
	 *
	 * @param key キャッシュキー
	 * @param provider バイト配列データプロバイダ
	 * @throws IOException 入出力異常がある場合
	 */
	void put(final String key, final ByteProvider provider) throws IOException;

	/**
	 * 新しいファイルエントリを提供する。
	 *
	 * @param key キャッシュキー
	 * @param inputStream 入力ストリーム
	 * @throws IOException 入出力異常がある場合
	 */
	void put(String key, InputStream inputStream) throws IOException;

	/**
	 * 新しいファイルエントリを提供する。
	 *
	 * @param key キャッシュキー
	 * @param file ファイルインスタンス
	 * @param move 引数 file の内容をキャッシュに移動するかどうか
	 * @throws IOException 入出力異常がある場合
	 */
	void put(String key, File file, boolean move) throws IOException;


	/**
	 * キャッシュから指定したエントリを削除する。
	 *
	 * @param key キャッシュキー
	 */
	void remove(final String key);

	/**
	 * キャッシュから全てのエントリを削除する。
	 */
	void clear();

}
