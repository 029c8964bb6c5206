/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColonyAdOptions): a request's options
 * (none are set).
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
