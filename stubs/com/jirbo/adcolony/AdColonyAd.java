/*
 * Stand-in for the AdColony 2.x SDK's ad, which is not rebuilt here: how an attempt to show it
 * ended.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
	boolean shown;
	boolean noFill;
	boolean notShown;

	public boolean shown() {
		return shown;
	}

	public boolean noFill() {
		return noFill;
	}

	public boolean notShown() {
		return notShown;
	}
}
