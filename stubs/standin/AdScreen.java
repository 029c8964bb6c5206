/*
 * Stand-in for the screens on which the outside ad networks (AdMob, Chartboost, AdColony 2.x,
 * Unity Ads 1.x, Vungle, Facebook Audience Network) show their fullscreen and video ads; their SDKs
 * are not rebuilt here. The stand-ins of those SDKs show their ad with it: a plain fullscreen
 * screen naming the ad, with an "Open ad" button (the click) and a "Close" button. A video ad
 * "plays" for standin.adscreen.videoMs milliseconds (default 3000), then counts as completed;
 * closed before that, it counts as skipped.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdScreen {

	public interface Listener {
		void onClick();

		/** A video ad played to its end. */
		void onComplete();

		/** The ad was closed; completed tells whether it had been seen to its end. */
		void onClose(boolean completed);
	}

	public static Dialog show(Activity activity, final String title, boolean video, final Listener listener) {
		Log.i("AdScreen", "showing " + title);
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
		final TextView text = new TextView(activity);
		text.setText(video ? title + "\nvideo playing" : title);
		text.setTextColor(Color.WHITE);
		text.setTextSize(22);
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		Button open = new Button(activity);
		open.setText("Open ad");
		layout.addView(open);
		Button close = new Button(activity);
		close.setText("Close");
		layout.addView(close);

		final boolean[] completed = { !video };
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable end = new Runnable() {
			@Override
			public void run() {
				completed[0] = true;
				text.setText(title + "\nvideo ended");
				listener.onComplete();
			}
		};
		if (video) {
			handler.postDelayed(end, Long.getLong("standin.adscreen.videoMs", 3000));
		}
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeCallbacks(end);
				dialog.dismiss();
				listener.onClose(completed[0]);
			}
		});
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
}
