package com.priterio.pyxis.cache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * バイトの提供を行うインタフェース。
 */
public interface ByteProvider {

	/**
	 * バイトデータを書き込む。
	 * @param output 書き込み対象の出力ストリーム
	 * @throws IOException 書き込み中に例外がある場合
	 */
	void writeTo(OutputStream output) throws IOException;

}
