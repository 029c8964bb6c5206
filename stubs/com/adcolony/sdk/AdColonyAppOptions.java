/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColonyAppOptions): the app's options for
 * AdColony.configure (none are set).
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
