/*
 * Lifecycle states that FullScreenBanner uses to decide when loading restarts.
 */
package com.evvavo.sdk.android.view;

enum FullScreenState {
	INITIAL,
	LOADING,
	LOADED,
	SHOWED,
	CLOSED,
}
