package com.evvavo.sdk.android.utils;

/**
 * The device's last known position; lat and lon stay null when it is not known.
 */
public class VisitorDetectedLocation {
    public Double lat;
    public Double lon;

    public VisitorDetectedLocation() {
    }

    /**
     * A null source gives an unknown position.
     */
    public VisitorDetectedLocation(VisitorDetectedLocation visitorDetectedLocation) {
        if (visitorDetectedLocation != null) {
            this.lat = visitorDetectedLocation.lat;
            this.lon = visitorDetectedLocation.lon;
        }
    }
}
