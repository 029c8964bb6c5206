/*
 * Stand-in for Google Play services' Google+ share (com.google.android.gms.plus.PlusShare), whose
 * share screen is the Google+ app's. The stand-in's intent is a plain text share (ACTION_SEND) that
 * any app on the device that shares text takes.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public class PlusShare {
	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
