/*
 * Stand-in for Google Mobile Ads' (AdMob's) AdSize, which is not rebuilt here: a banner's size in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
