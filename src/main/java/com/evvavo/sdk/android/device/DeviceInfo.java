/*
 * Serializable container for a device's fixed description: vendor, model, platform, user agent, OS
 * version, screen size, country and locale. A copy constructor duplicates these values field by
 * field.
 */
package com.evvavo.sdk.android.device;

import java.io.Serializable;

public class DeviceInfo  implements Serializable{

	private static final long serialVersionUID = -8878942660417080450L;
	
	/**
	 * The string fields start as empty strings rather than null, so equals calls equals on them
	 * directly; country and locale can be null and are compared in a null-aware way.
	 */
	public static class Device{
		public String vendor = "";
		public String model = "";
		public String platform = "";
		public String useragent = "";
		public String osVersion = "";
		public int width;
		public int height;
		public String country;
		public String locale;
		
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Device)) {
				// For an argument that is not a Device this falls back to Object's identity
				// comparison, which always gives false because o cannot be this object.
				return super.equals(o);
			}
			
			Device thatDevice = (Device) o;
			return this.vendor.equals(thatDevice.vendor) &&
					this.model.equals(thatDevice.model) &&
					this.platform.equals(thatDevice.platform) &&
					this.useragent.equals(thatDevice.useragent) &&
					this.osVersion.equals(thatDevice.osVersion) &&
					this.width == thatDevice.width &&
					this.height == thatDevice.height &&
					(this.country == null ? thatDevice.country == null : this.country.equals(thatDevice.country)) &&
					(this.locale == null ? thatDevice.locale == null : this.locale.equals(thatDevice.locale));
		}
	}	
	
	public DeviceInfo(){
		
	}
	
	public DeviceInfo(DeviceInfo deviceInfo){
		// The device field initializer runs before this constructor body, so device is non-null
		// here. A null source leaves the defaults: empty strings, zero size, and null country and
		// locale.
		if (deviceInfo != null) {
			this.device.vendor = deviceInfo.device.vendor;
			this.device.model = deviceInfo.device.model;
			this.device.platform = deviceInfo.device.platform;
			this.device.useragent = deviceInfo.device.useragent;
			this.device.osVersion = deviceInfo.device.osVersion;
			this.device.width = deviceInfo.device.width;
			this.device.height = deviceInfo.device.height;
			this.device.country = deviceInfo.device.country;
			this.device.locale = deviceInfo.device.locale;
		}
	}

	public Device device = new Device();

}
