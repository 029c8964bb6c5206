/*
 * Stand-in for Unity Ads 2.x (com.unity3d.ads.metadata.MediationMetaData): the mediation's count of
 * ads.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MediationMetaData extends MetaData {
	public MediationMetaData(Context context) {
		super(context, "mediation");
	}

	public void setOrdinal(int ordinal) {
		values.put("ordinal", ordinal);
	}
}
