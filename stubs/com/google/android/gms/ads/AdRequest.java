/*
 * Stand-in for Google Mobile Ads' (AdMob's) AdRequest, which is not rebuilt here: it keeps the
 * targeting a request carries so that the stand-in ads can log it.
 */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Builder collects the targeting into a request whose only reader here is toString, which logs
 * the test devices by count.
 */
public class AdRequest {
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	private final List<String> testDevices;
	private final Location location;
	private final Date birthday;
	private final int gender;

	private AdRequest(Builder builder) {
		testDevices = builder.testDevices;
		location = builder.location;
		birthday = builder.birthday;
		gender = builder.gender;
	}

	@Override
	public String toString() {
		return "AdRequest{gender=" + gender + ", birthday=" + birthday + ", location=" + location + ", testDevices=" + testDevices.size() + "}";
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<String>();
		private Location location;
		private Date birthday;
		private int gender = GENDER_UNKNOWN;

		public Builder addTestDevice(String device) {
			testDevices.add(device);
			return this;
		}

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public Builder setBirthday(Date birthday) {
			this.birthday = birthday;
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
