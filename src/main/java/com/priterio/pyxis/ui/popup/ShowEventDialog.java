/*
 * Shows an event popup whose body is HTML or a video page drawn in a WebView, with an optional
 * underlined link and an optional do-not-show-again checkbox. The constructor sizes the window,
 * wires the views and clears the event notification. A caller then fills the dialog through
 * setContent or setContentVideo and setHyperlink, and may call showCheckbox. The parent layout and
 * close button stay hidden until the WebView reports the page finished, and a load error dismisses
 * the dialog. Construction clears the shared AppManager popup-available flag; dismissal sets it
 * back and stores the checkbox choice in preferences.
 */
package com.priterio.pyxis.ui.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;

public class ShowEventDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private RelativeLayout layoutParent;
	private TextView hyperlink;
	private WebView webView;
	/**
	 * Set by setHyperlink and read by the link's click handler; when it is null or blank, a click
	 * only dismisses the dialog.
	 */
	private String eventUrl;
	/**
	 * Read at dismissal by checkShowAgain; hidden together with the action bar unless showCheckbox
	 * is called.
	 */
	private CheckBox notShowAgain;
	private LinearLayout layoutActionBar;
	private ImageView btnClose;

	public ShowEventDialog(Context context, OnDismissListener mOnDismissListener) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// SET Landscape Mode resolution
		if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			Rect rectangle = new Rect();
			Window window = this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			float scale_rate = UIController.calculateScaleRate();
			getWindow().setLayout((int) (rectangle.width() * scale_rate), (int) (rectangle.height() * 0.9f));
		}

		setContentView(R.layout.pa_dialog_event);
		// The flag stays false until onDismiss runs, so every dialog that is built should also end
		// up dismissed.
		AppManager.setAvailableShowPopup(false);
		setOnDismissListener(this);
		layoutParent = (RelativeLayout) findViewById(R.id.pa_dlg_event_layout_parent);
		layoutParent.setVisibility(View.GONE);
		hyperlink = (TextView) findViewById(R.id.pa_dlg_event_txt_hyperlink);
		hyperlink.setVisibility(View.GONE);
		hyperlink.setPaintFlags(hyperlink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		notShowAgain = (CheckBox) findViewById(R.id.pa_dlg_event_checkbox);
		// When a caller supplies a listener, the registration above is replaced by a wrapper that
		// runs this dialog's onDismiss first and the caller's listener second.
		if (mOnDismissListener != null) {
			final OnDismissListener outerListener = mOnDismissListener;
			this.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ShowEventDialog.this.onDismiss(dialog);
					outerListener.onDismiss(dialog);
				}
			});
		}

		// Chooses the link text size (in sp) by screen density: 320 dpi and up gives 17, 240 to
		// 319 gives 15, and lower gives 12. For example, a 280 dpi screen gets 15.
		if (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
			hyperlink.setTextSize(17);
		} else if (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH) {
			hyperlink.setTextSize(15);
		} else {
			hyperlink.setTextSize(12);
		}

		hyperlink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the browser is launched, so the preference and
				// flag updates in onDismiss happen even when no URL is set.
				ShowEventDialog.this.dismiss();
				if (eventUrl != null && !eventUrl.trim().equalsIgnoreCase("")) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventUrl));
					getContext().startActivity(browserIntent);
				}
			}
		});

		layoutActionBar = (LinearLayout) findViewById(R.id.pa_dlg_event_bar_action);
		// The checkbox and action bar start hidden; only showCheckbox reveals them.
		hideCheckbox();

		btnClose = (ImageView) findViewById(R.id.pa_dlg_event_btn_close);
		// Hidden until PAEventWebViewClient.onPageFinished, so the user cannot close the popup
		// before its content has loaded.
		btnClose.setVisibility(View.GONE);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		webView = (WebView) findViewById(R.id.pa_dlg_event_webImg);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);

		if (Build.VERSION.SDK_INT >= 8) {
			webView.getSettings().setPluginState(PluginState.ON);
		}

		try {
			webView.setWebViewClient(new PAEventWebViewClient());
		} catch (Exception e) {
		}

		try {
			webView.setWebChromeClient(new PAEventWebChromeClient());
		} catch (Exception e) {
		}

		// Every path returns false, which leaves each touch to the WebView's own handling.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent e) {

				try {
					switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_UP:
						break;
					}
				} catch (Exception ex) {
				}
				return false;
			}
		});

		// Building the dialog removes the posted notification whose id is the event type code.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NotificationData.getTypeCode("event"));
	}

	public void hideCheckbox() {
		notShowAgain.setVisibility(View.GONE);
		layoutActionBar.setVisibility(View.GONE);
	}

	public void showCheckbox() {
		notShowAgain.setVisibility(View.VISIBLE);
		layoutActionBar.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setContentVideo(String url) {
		// The URL is HTML-encoded before it is placed in the source attribute, and a null URL
		// becomes an empty source.
		String videoHTML = "<html>"
				+ "<head> "
				+ " <script type=\"text/javascript\"> "
				+ "function vidplay() { var video = document.getElementById(\"video\"); video.play(); }"
				+ "</script>" + "</head>" + "<body>" + "<video id=\"video\" controls>" + "<source src=\"" + (url == null ? "" : TextUtils.htmlEncode(url)) + "\"></video>" + "</body>"
				+ "</html>";
		webView.loadDataWithBaseURL(null, videoHTML, "text/html", "UTF-8", null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setContent(String url) {
		// The argument is HTML markup, not a link: it is placed directly inside a body with no
		// margin or padding.
		String mSetstyle = "<body style=\"margin: 0; padding: 0\">" + url + "</body>";
		webView.loadDataWithBaseURL(null, mSetstyle, "text/html", "utf-8", null);
		DisplayMetrics displaymetrics = new DisplayMetrics();

		// Depends on PAMainActivity.instance being set, because it is used to read the display
		// metrics.
		PAMainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		float dWidth = displaymetrics.xdpi;
		float dHeight = displaymetrics.ydpi;

		float dWidthInch = width / dWidth;
		float dHeightInch = height / dHeight;
		// Diagonal size in inches from pixels divided by dpi. For example, 2560x1600 at 300 dpi
		// gives about 8.53 by 5.33 inches, or roughly 10.06 inches.
		double screenInches = Math.sqrt(dWidthInch * dWidthInch + dHeightInch * dHeightInch);

		// Large screens (at least 9.8 inches and 1280 pixels wide) get a fixed width of 800
		// pixels. Otherwise the window fills the width. Either way the height wraps the content.
		if (screenInches >= 9.8f && width >= 1280) {
			// 80% for event popup
			getWindow().setLayout((int) (1000 * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	public void setHyperlink(String textlink, String url) {
		hyperlink.setText(textlink);
		eventUrl = url;
		// The link's visibility depends only on its text: a null or whitespace-only text hides it,
		// even when a URL is given.
		if (textlink == null || textlink.trim().length() == 0) {
			hyperlink.setVisibility(View.GONE);
		} else {
			hyperlink.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
		checkShowAgain();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
		checkShowAgain();
	}

	private void checkShowAgain() {
		// Only a checked box writes a value (1); an unchecked box leaves any earlier value as it
		// is.
		if (notShowAgain.isChecked()) {
			PreferenceUtil.setIntPreference("showagain", 1);
		}
	}

	/**
	 * Reveals the dialog once a page has loaded, and dismisses it when loading fails.
	 */
	private class PAEventWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			layoutParent.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL keeps each link inside this WebView instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A failed load closes the popup, which also runs the onDismiss bookkeeping.
			ShowEventDialog.this.dismiss();
		}
	}

	/**
	 * The media callbacks do nothing; the custom-view hook only passes through to the default
	 * behaviour.
	 */
	private class PAEventWebChromeClient extends WebChromeClient implements OnCompletionListener, OnErrorListener {
		@Override
		public void onCompletion(MediaPlayer arg0) {
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return false;
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}
	}
}
