/*
 * Stand-in for the Appnext native ads API (com.appnext.appnextsdk.API.AppnextAdRequest): a request's
 * options (none are set).
 */
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
}
