/*
 * Stand-in for the VAST 2 player that the ads SDK's utils.vast package names, which is not rebuilt
 * here. It reads the media file and the click-through link from the VAST document, and plays the
 * media fullscreen in a VideoView with a "Close" button; a tap on the video opens the link. The
 * listener hears that the ad is ready (or the VAST error code), of the click, and that the video
 * completed or was dismissed before its end.
 */
package com.evvavo.sdk.android.utils.vast;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class VASTPlayer {
	/** VAST error codes: XML parsing error, no supported media file, problem displaying it. */
	public static final int ERROR_XML_PARSE = 100;
	public static final int ERROR_NO_MEDIA_FILE = 403;
	public static final int ERROR_PLAYING = 405;

	public interface VASTPlayerListener {
		void vastReady();

		void vastError(int error);

		void vastClick();

		void vastComplete();

		void vastDismiss();
	}

	private final Context context;
	private final VASTPlayerListener listener;
	private String mediaUrl;
	private String clickThrough;

	public VASTPlayer(Context context, VASTPlayerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void loadVideoWithData(String xml) {
		mediaUrl = null;
		clickThrough = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName()) && mediaUrl == null) {
					mediaUrl = parser.nextText().trim();
				} else if (event == XmlPullParser.START_TAG && "ClickThrough".equals(parser.getName())) {
					clickThrough = parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			Log.w("VASTPlayer", "VAST can't be read", e);
			listener.vastError(ERROR_XML_PARSE);
			return;
		}
		if (mediaUrl == null || mediaUrl.isEmpty()) {
			listener.vastError(ERROR_NO_MEDIA_FILE);
		} else {
			listener.vastReady();
		}
	}

	public void play() {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		FrameLayout layout = new FrameLayout(context);
		final VideoView videoView = new VideoView(context);
		layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		Button close = new Button(context);
		close.setText("Close");
		layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.stopPlayback();
				dialog.dismiss();
				listener.vastDismiss();
			}
		});
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP && clickThrough != null) {
					listener.vastClick();
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickThrough)));
					} catch (ActivityNotFoundException e) {
						Log.w("VASTPlayer", "nothing opens " + clickThrough);
					}
				}
				return true;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				dialog.dismiss();
				listener.vastComplete();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				dialog.dismiss();
				listener.vastError(ERROR_PLAYING);
				return true;
			}
		});
		dialog.setContentView(layout);
		dialog.show();
		videoView.setVideoURI(Uri.parse(mediaUrl));
		videoView.start();
	}
}
