/*
 * Stand-in for the Facebook Audience Network SDK's Ad, which is not rebuilt here: the type of its
 * interstitial and native ads, as the listeners get them.
 */
package com.facebook.ads;

public interface Ad {
}
