/*
 * Status codes passed to PAResposeHandler.onCompleted and into result JSON.
 */
package com.priterio.pyxis;

public final class ResultCode {
	public static final int SUCCESS = 1;
	public static final int ERROR = 2;
	public static final int NETWORK_ISNOT_AVAILABLE = 3;
}
