/*
 * Mutable holder for device data that can change while the app runs: detected location, internet
 * access type, screen orientation and mobile operator, which
 * DeviceInfoSerializer.serializeDynamicDeviceInfoToWriter reads.
 */
package com.evvavo.sdk.android.device;

import com.evvavo.sdk.android.utils.DeviceUtils;
import com.evvavo.sdk.android.utils.MobileNetworkOperatorParams;
import com.evvavo.sdk.android.utils.VisitorDetectedLocation;

public class DynamicDeviceInfo {
    public DynamicDeviceInfo() {
    }

    public DynamicDeviceInfo(DynamicDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Location and operator are rebuilt through their own constructors from the source's
            // values rather than shared; a null source leaves the defaults below.
            this.visitorDetectedLocation = new VisitorDetectedLocation(deviceInfo.visitorDetectedLocation);
            this.internetAccessType = deviceInfo.internetAccessType;
            this.screenOrientation = deviceInfo.screenOrientation;
            this.mobileNetworkOperatorParams = new MobileNetworkOperatorParams(deviceInfo.mobileNetworkOperatorParams);
        }
    }

    public VisitorDetectedLocation visitorDetectedLocation;
    /**
     * Defaults are the Unknown access type and Portrait orientation, with no location and no
     * operator.
     */
    public DeviceUtils.InternetAccessType internetAccessType = DeviceUtils.InternetAccessType.Unknown;
    public DeviceUtils.ScreenOrientation screenOrientation = DeviceUtils.ScreenOrientation.Portrait;
    /**
     * Unlike the other fields this one is package-private, and the serializer reads it from within
     * the same package.
     */
    MobileNetworkOperatorParams mobileNetworkOperatorParams;

}
