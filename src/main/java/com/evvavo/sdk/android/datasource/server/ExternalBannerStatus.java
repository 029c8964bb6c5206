package com.evvavo.sdk.android.datasource.server;

/**
 * Whether an external network delivered an ad; sent by name in the external report.
 */
public enum ExternalBannerStatus {
    OK,
    ERROR
}
