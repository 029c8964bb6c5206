/*
 * Stand-in for Unity Ads 2.x (com.unity3d.ads.metadata.MetaData): values that the app gives the
 * SDK; commit hands them on, which the stand-in logs.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import com.unity3d.ads.log.DeviceLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
	private final String category;
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	MetaData(Context context, String category) {
		this.category = category;
	}

	public void commit() {
		DeviceLog.debug("metadata " + category + ": " + values);
	}
}
