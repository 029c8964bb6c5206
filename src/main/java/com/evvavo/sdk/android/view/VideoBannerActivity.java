/*
 * Plays a cached video ad full screen and then reveals an HTML end card in a WebView, reporting
 * each stage to the host app through local broadcasts. onCreate reads the intent extras, stacks a
 * browser layer under a video layer and starts playback. Completion removes the video layer so the
 * browser shows; the browser's repeat button puts the video layer back and restarts it. The flags
 * isShowed, isCompleted and isClicked keep the show, finished and click broadcasts to one each. A
 * Handler reposts a runnable every second to refresh the countdown text while the video plays.
 */
package com.evvavo.sdk.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.resources.CloseButtons;
import com.evvavo.sdk.android.resources.RepeatButtons;
import com.evvavo.sdk.android.view.thirdParty.DirectDealsBannerController;

public class VideoBannerActivity extends Activity {
	/**
	 * Intent actions sent through LocalBroadcastManager; a receiver must register for these exact
	 * strings to hear the ad's events.
	 */
	public static final String ON_STARTED_BROADCAST = "dd_video_onstarted_broadcast";
	public static final String ON_RECEIVE_BROADCAST  = "dd_video_onreceive_broadcast";
	public static final String ON_FAILED_BROADCAST  = "dd_video_onfailed_broadcast";
	public static final String ON_SHOW_BROADCAST  = "dd_video_onshow_broadcast";
	public static final String ON_CLICK_BROADCAST  = "dd_video_onclick_broadcast";
	public static final String ON_CLOSE_BROADCAST  = "dd_video_onclose_broadcast";
	public static final String ON_FINISHED_BROADCAST  = "dd_video_onfinished_broadcast";

	/**
	 * Extra keys: the first two are read only in initParams, PACKAGE_NAME is only written into
	 * broadcasts, and the last three are both read from the launching intent and echoed into every
	 * broadcast.
	 */
	public static final String VIDEO_URL = "VIDEO_URL";
	public static final String HTML_BODY  = "HTML_BODY";
	public static final String PACKAGE_NAME = "packageName";
	public static final String PLACE_ID = "placeId";
	public static final String EVENT_NAME = "eventName";
	public static final String LISTENER_HASH = "listenerHash";

	/**
	 * Button edge in dp, scaled by display density; at density 2.0 a button is 80 px square.
	 */
	private static final int BUTTON_SIZE = 40;
	private RelativeLayout mainVideoBannerActivity;
	private RelativeLayout mainVideoView;
	private RelativeLayout mainBrowserView;
	private TextView videoTimer;
	Uri videoHost;
	VideoView videoView ;
	String htmlBody;
	/**
	 * Constructed with the activity on the main thread, so posted runnables run on the UI thread
	 * and may touch views.
	 */
	private Handler handler = new Handler();
	private String placeId;
	private String eventName;
	private int listenerHash;
	/**
	 * Set by the first completion, show and link click; startVideo clears them, but the repeat
	 * button does not, so replays send none of these events again.
	 */
	private boolean isCompleted;
	private boolean isShowed;
	private boolean isClicked;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Order matters: initParams must run first because htmlBody and videoHost feed the browser
		// and video setup, containers must exist before views are added, and videoTimer must exist
		// before the prepared callback writes to it.
		initParams();
		initContainers();
		initBrowser();
		initVideoTimer();
		initVideoView();

		// The end card stays hidden until the completion listener shows it.
		mainBrowserView.setVisibility(WebView.INVISIBLE);
		mainVideoView.setVisibility(WebView.VISIBLE);

		LayoutParams flp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(mainVideoBannerActivity, flp);
	}

	private void initContainers() {
		mainVideoBannerActivity = new RelativeLayout(this);
		mainBrowserView = new RelativeLayout(this);
		mainVideoView = new RelativeLayout(this);

		LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainVideoBannerActivity.setBackgroundColor(Color.rgb(0, 0, 0));
		// The browser is added first and the video second, so the video layer is drawn above the
		// end card.
		mainVideoBannerActivity.addView(mainBrowserView, rlp);
		mainVideoBannerActivity.addView(mainVideoView, rlp);
	}

	private void initVideoView() {
		videoView = new VideoView(this);
		mainVideoView.addView(videoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		vlp.addRule(RelativeLayout.CENTER_VERTICAL);
		vlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// The file path is the storage root plus "/mntpCache/" plus the VIDEO_URL text; for
		// "ad1.mp4" on writable external storage this is the external storage directory followed
		// by "/mntpCache/ad1.mp4", otherwise the app's files directory is used.
		if (DirectDealsBannerController.isExternalStorageWritable()) {
			videoView.setVideoURI(Uri.parse(Environment.getExternalStorageDirectory() + "/mntpCache/" + videoHost));
			AdsLogger.Log("Video banner loaded successfully from: " + Uri.parse(Environment.getExternalStorageDirectory() + "/mntpCache/" + videoHost));
		} else {
			videoView.setVideoURI(Uri.parse(getApplicationContext().getFilesDir() + "/mntpCache/" + videoHost));
			AdsLogger.Log("Video banner loaded successfully from: " + Uri.parse(getApplicationContext().getFilesDir() + "/mntpCache/" + videoHost));
		}

		setupVideoViewListeners();
	}

	private void setupVideoViewListeners() {

		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener; the ad reports a close and finishes without showing the end card.
		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				AdsLogger.Log("Video play error");
				sendEventBroadcast(ON_CLOSE_BROADCAST);
				mainVideoBannerActivity.removeView(mainVideoView);
				finish();
				return true;
			}
		});
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (!isShowed) {
					sendEventBroadcast(ON_SHOW_BROADCAST);
					isShowed = true;
				}
				// Whole seconds left, truncated by integer division: a 30500 ms video at position
				// 0 shows "30 seconds".
				videoTimer.setText((videoView.getDuration() - videoView.getCurrentPosition()) / 1000 + " seconds");
				handler.postDelayed(updateTimerThread, 1000);
				AdsLogger.Log("Video prepared");
			}
		});
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				// Completion stops the timer and detaches the video layer; the repeat button
				// depends on that detachment to add it back.
				if (!isCompleted) {
					sendEventBroadcast(ON_FINISHED_BROADCAST);
					isCompleted = true;
				}
				AdsLogger.Log("Video stoped");
				handler.removeCallbacks(updateTimerThread);
				mainVideoBannerActivity.removeView(mainVideoView);
				mainBrowserView.bringToFront();
				mainBrowserView.setVisibility(WebView.VISIBLE);
			}
		});
		startVideo();
	}

	/**
	 * ON_STARTED is sent as soon as start() returns, before the prepared callback; an exception is
	 * only logged and no failure broadcast is sent.
	 */
	private void startVideo() {
		try {
			isShowed = false;
			isCompleted = false;
			isClicked = false;
			videoView.start();
			sendEventBroadcast(ON_STARTED_BROADCAST);
		} catch (Exception e) {
			AdsLogger.error("Video file playing error: ", e);
		}
	}

	private void initVideoTimer() {
		videoTimer = new TextView(this);
		mainVideoView.addView(videoTimer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) videoTimer.getLayoutParams();
		vlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoTimer.setText("xx seconds");
		videoTimer.bringToFront();
	}

	/**
	 * Every link the HTML follows is routed to mWebClient; the body is loaded with a null base
	 * URL, so it has no page origin to resolve relative links against.
	 */
	private void initBrowser() {
		WebView mWebView = new WebView(this);
		mWebView.setScrollContainer(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		try {
			mWebView.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
			AdsLogger.error("Direct Deals html code wrong: ", e);
		}
		mWebView.setWebViewClient(mWebClient);
		mWebView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);
		mainBrowserView.addView(mWebView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addCloseButton();
		addRepeatButton();
	}

	private void initParams() {
		// A missing LISTENER_HASH defaults to 0, which then goes out in every broadcast.
		if (null != getIntent()) {
			videoHost = Uri.parse(getIntent().getStringExtra(VIDEO_URL));
			htmlBody = getIntent().getStringExtra(HTML_BODY);
			placeId = getIntent().getStringExtra(PLACE_ID);
			eventName = getIntent().getStringExtra(EVENT_NAME);
			listenerHash = getIntent().getIntExtra(LISTENER_HASH, 0);
		}
	}

	private WebViewClient mWebClient = new WebViewClient() {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		// Non-hierarchical links carry the target after a "redirect_to:" or "app_id:" prefix
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Hierarchical URLs such as http links open as given; otherwise the text after the
			// first prefix match is used, so "x:app_id:com.example.game" opens the Play Store page
			// for "com.example.game".
			int iF = 0;
			final Uri uri = Uri.parse(url);
			String newURL = "unknown";
			if (uri.isHierarchical()) {
				Log.d("Hierarchical uri: ", url);
				showRedirection(url);
			} else {
				if ((url.indexOf("redirect_to:")) >= 0) {
					iF = url.indexOf("redirect_to:") + "redirect_to:".length();
					newURL = url.substring(iF);
					showRedirection(newURL);
				} else if ((url.indexOf("app_id:")) >= 0) {
					iF = url.indexOf("app_id:") + "app_id:".length();
					newURL = url.substring(iF);
					showRedirection("http://play.google.com/store/apps/details?id="+newURL);
				}  else {
					AdsLogger.Log("Unknown type of link: " + url);
				}
			Log.d("new URL: ", newURL + ")");
			}
			Log.d("Redirect to: ", url);
			// Every intercepted link, even an unknown one, sends a click once and a close, then
			// ends the ad.
			if (!isClicked) {
				sendEventBroadcast(ON_CLICK_BROADCAST);
				isClicked = true;
			}
			sendEventBroadcast(ON_CLOSE_BROADCAST);
			finish();
			return true;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d("WebView error loading: ", description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

	/**
	 * Re-posts itself every 1000 ms until removed by onCompletion or onPause.
	 */
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			videoTimer.setText((videoView.getDuration() - videoView.getCurrentPosition()) / 1000 + " seconds");
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Sits in the top-left of the end card; the close button takes the top-right.
	 */
	private void addRepeatButton() {
		final float scale = getResources().getDisplayMetrics().density;
		ImageButton repeatVideo = new ImageButton(this);
		repeatVideo.setImageBitmap(RepeatButtons.load(getDensityDpi()));
		repeatVideo.setBackgroundColor(Color.TRANSPARENT);
		final int size = (int) (BUTTON_SIZE * scale);
		mainBrowserView.addView(repeatVideo, size, size);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) repeatVideo.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		repeatVideo.bringToFront();
		repeatVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Re-adding works only because completion removed the video layer; calling start
				// directly rather than startVideo means no second started broadcast and the flags
				// stay set.
				mainVideoBannerActivity.addView(mainVideoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				mainBrowserView.setVisibility(WebView.INVISIBLE);
				videoView.start();
			}
		});
	}
	/**
	 * Density-scaled edge, the same value addRepeatButton computes inline.
	 */
	private int getButtonSize() {
		final float scale = getDensity();
		final int size = (int) (BUTTON_SIZE * scale);
		return size;
	}
	
	private float getDensity() {
		return getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Chooses which bitmap size the button resource loaders return.
	 */
	private int getDensityDpi(){
		final int densityDpi = getResources().getDisplayMetrics().densityDpi;
		return densityDpi;
	}
	
	private void addCloseButton() {
		ImageButton mCloseButton = new ImageButton(this);
		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
		mCloseButton.setImageBitmap(CloseButtons.load(getDensityDpi()));
		final int size = (int) getButtonSize();
		mainBrowserView.addView(mCloseButton, size, size);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mCloseButton.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendEventBroadcast(ON_CLOSE_BROADCAST);
				finish();
			}
		});
		mCloseButton.bringToFront();
	}

	/**
	 * Each event carries the host package, place id, event name and listener hash so a receiver
	 * can match it to the ad request that launched this activity.
	 */
	private void sendEventBroadcast(String broadcastString) {
		Intent intent = new Intent(broadcastString);
		intent.putExtra(PACKAGE_NAME, getPackageName());
		intent.putExtra(PLACE_ID, placeId);
		intent.putExtra(EVENT_NAME, eventName);
		intent.putExtra(LISTENER_HASH, listenerHash);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
		videoView.setKeepScreenOn(false);
		handler.removeCallbacks(updateTimerThread);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.start();
		videoView.setKeepScreenOn(true);
		handler.postDelayed(updateTimerThread, 1000);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored until the video has completed, so the ad cannot be skipped that way.
		if (isCompleted) {
			sendEventBroadcast(ON_CLOSE_BROADCAST);
			super.onBackPressed();
		}
	}
	/**
	 * Opens the URL with ACTION_VIEW; if no app can handle it the failure is only logged, and the
	 * activity finishes either way.
	 */
	private void showRedirection(String shownURL) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse(shownURL));
			startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			AdsLogger.Log(String.format("May be used wrong URL [%s], exception: %s", shownURL, anfe.toString()) );
		} catch (Exception e) {
			AdsLogger.Log("Exception: " + e.toString());
		}
		finish();
	}

}
