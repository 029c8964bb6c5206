/*
 * Runs a web game in a WebView that is held in a static field shared by every instance.
 * newInstance stores the game URL and a static ad score in the arguments. onCreateView configures
 * the WebView, exposes AndroidBridge to page script as "adloader", and posts loadGame. When the
 * page calls setgamekey with a finishing key, submitScoreAdvergame moves the reported score into
 * adScore. It then finishes the activity and notifies iVideoViewComplete once. onDestroy tears the
 * WebView down unless PAPlayBmgActivity.reCreated says the activity is being recreated.
 */
package com.priterio.pyxis.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.priterio.pyxis.platformlib.ads.IVideoViewComplete;
import com.priterio.pyxis.ui.PAPlayBmgActivity;
import com.priterio.pyxis.ui.R;

/**
 * A Fragment to show a game
 *
 */
public class GameViewFragment extends Fragment
{
	private boolean bReload = false;
	private boolean bOldgame = false;
	private LinearLayout splash;
	private LinearLayout blackcover;
	/**
	 * Static, so creating a new view replaces it for all instances; onDestroy destroys and nulls
	 * it unless the activity is being recreated.
	 */
	public static WebView browser;
	Handler handler = new Handler();
	Animation animFadeinOut;
	/**
	 * Notified with 0 at most once per assignment, since submitScoreAdvergame clears it after the
	 * call.
	 */
	public static IVideoViewComplete iVideoViewComplete;
	private int call_used_point_count = 0;

	/**
	 * Latest score reported by the page; submitScoreAdvergame moves it into adScore.
	 */
	private long scorePlaying = 0;
	private long adScore = 0;
	private long staticAdScore = 0;

	/**
	 * Page script calls these methods on a WebView background thread, which is why UI work such as
	 * finishing the activity goes through handler.
	 */
	private class AndroidBridge
	{
		@JavascriptInterface
		public void finished() 
		{
			getActivity().finish();
			handler.post(new Runnable() 
			{
				public void run() 
				{
					getActivity().finish();
				}
			});
		}
		
		@JavascriptInterface
		public void setgamekey(final String key, final String Score)
		{
			// Get score
			try {
				// A blank, non-numeric or non-positive Score leaves scorePlaying unchanged; for
				// example, "12.5" throws inside Integer.valueOf, and that exception is caught.
				if(Score.trim().length() >0) {
					int score = Integer.valueOf(Score);
					if(score>0) {
						scorePlaying = score;
					}
				}
			}catch (Exception ex){

			}

			// update ad and finish game
			try {
				// A key of "1" or "true" in any case ends the game. The score is parsed again
				// without the positive check: with Score "150", adScore becomes 150, but with "0"
				// adScore stays 0.
				if(null != key && (key.equalsIgnoreCase("1") || key.equalsIgnoreCase("true"))) {
					try {
						scorePlaying = Integer.valueOf(Score);
					} catch(Exception ex) {
					}
					submitScoreAdvergame();
				}
			}catch(Exception e){

			}
		}
	}

	/**
	 * Arguments survive fragment re-creation, and loadGame reads them back under the same two
	 * keys.
	 */
	public static GameViewFragment newInstance(String bmgUrl, int STATIC_AD_SCORE) 
	{
		GameViewFragment f = new GameViewFragment();
		Bundle args = new Bundle();
		args.putString("Bmgurl", bmgUrl);
		args.putInt("STATIC_AD_SCORE", STATIC_AD_SCORE);
		f.setArguments(args);
		return f;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) 
	{
		final View view = inflater.inflate(R.layout.fragment_gameview_low, container, false);

		blackcover = (LinearLayout)view.findViewById(R.id.blackcover);
		browser = (WebView)view.findViewById(R.id.principal);
		
		final WebSettings set = browser.getSettings();
		set.setJavaScriptEnabled(true);		
		set.setUseWideViewPort(true);
		set.setDomStorageEnabled(true);
		
		String appCachePath = getActivity().getCacheDir().getAbsolutePath();
		set.setAppCachePath(appCachePath);
		set.setAllowFileAccess(true);
		set.setAppCacheEnabled(true);
		set.setCacheMode(WebSettings.LOAD_DEFAULT );
		
		// Page script reaches the bridge as adloader.setgamekey(...) and adloader.finished().
		browser.addJavascriptInterface(new AndroidBridge(), "adloader");

		scorePlaying =0;

		// Posted so that loadGame runs after onCreateView has returned and blackcover and browser
		// are assigned.
		Handler hdl = new Handler();
		hdl.post(new Runnable() {
			@Override
			public void run() {
				loadGame();
			}
		});

		browser.setWebChromeClient(new WebChromeClient() 
		{
			public void onProgressChanged(WebView view, int progress) 
			{
			}
		});   
		
		browser.setWebViewClient(new WebViewClient() 
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				if(TextUtils.isEmpty(url) == false)
				{
					// A URL containing both "gameportal.example" and "php=result" marks the game
					// as complete; returning the superclass value lets the WebView load it as
					// usual.
					if(url.indexOf("gameportal.example") >=0)
					{
						if(url.indexOf("php=result") >= 0)
						{
							PAPlayBmgActivity.completeGame = true;
						}
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
			}

			@Override
			public void onPageFinished(final WebView view, final String url) 
			{
				reloadGame(url);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				try
				{
					// On a load error, the WebView shows the bundled blank page before the
					// activity closes.
					resetScreen();
					getActivity().finish();
				}
				catch(Exception e)
				{
				}
			}
		});		
		
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("BMGCatalog", "GameView Start");
	}
	
	public void resetScreen()
	{
		try
		{
			if(browser!=null)
			{
				browser .loadUrl("file:///android_asset/index.html");
			}
		}
		catch(Exception e)
		{
		}
	}

	public void loadGame()
	{
		blackcover.setVisibility(View.GONE);
		Bundle bundle = getArguments();
		String url = bundle.getString("Bmgurl");
		staticAdScore = bundle.getInt("STATIC_AD_SCORE");

		// The URL is lowercased before matching, so "/Soda/" matches "soda" and keeps the black
		// cover shown; any other URL leaves it hidden.
		String[] oldgames = {"tutti", "wootbaby", "gamifive", "soda", "fox", "coin", "prize"};
		
		bReload = false;
		bOldgame = false;
		for(String game:oldgames)
		{
			if(url.toLowerCase().indexOf(game) >= 0)
			{
				bOldgame = true;
				blackcover.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		try
		{
			if(browser!=null)
			{
				// The flag is reset before each load so it reflects only the game being loaded
				// now.
				PAPlayBmgActivity.completeGame = false;
				browser .loadUrl(url);
			}
		}
		catch(Exception e)
		{
		}
	}
		
	public void hideSplash()
	{
		if(splash != null && splash.getVisibility() == View.VISIBLE)
		{
			handler.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{																
					splash.setVisibility(View.GONE);
				}
			}, 1500);
		}			
	}
	
	private void reloadGame(final String url)
	{
	}

	public void onResume()
	{
		super.onResume();
		try
		{
			if(browser!=null)
			{
				browser.resumeTimers();
			}
			// Clearing the flag here means that a later onDestroy tears down the WebView.
			PAPlayBmgActivity.reCreated = false;
		}
		catch(Exception e)
		{

		}
	}
	
	public void onPause()
	{
		super.onPause();
		try {
			if(browser!=null)
			{
				// WebView.pauseTimers pauses timers for all WebViews in the process, not only this
				// one.
				browser.pauseTimers();
			}
		} catch(Exception e) {

		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// While the activity is being recreated, the static WebView is kept for the new instance.
		if(!PAPlayBmgActivity.reCreated)
		{
			Log.d("BMGCatalog", "Destroyed game view.");
			try
			{
				adScore = 0;

				if(browser!=null)
				{
					// The WebView is detached from its parent before destroy so that no layout
					// still holds it.
					ViewGroup vg = (ViewGroup)(browser.getParent());		
					if(vg!=null)
					{
						vg.removeView(browser);
					}

					browser.clearCache(true);
					browser.removeAllViews();					
					browser.destroy();
					browser = null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The mini-game's score, which PAPlayBmgActivity gives back as Adscore.
	 */
	public long getAdScore() {
		// Zero until submitScoreAdvergame copies a positive score in, and reset to 0 in onDestroy.
		return adScore;
	}

	public void submitScoreAdvergame() {
		// Runs on the handler's thread. A positive adScore is never overwritten, so only the first
		// positive submission counts. Any exception, such as getActivity returning null after
		// detach, skips the remaining steps.
		handler.post(new Runnable() {
			public void run() {
				try {
					browser.loadUrl("javascript:" + "localStorage.setItem('isFinished','0');" + "clearInterval(xInterval);");

					if (adScore <= 0 && scorePlaying > 0)
					{
						adScore = scorePlaying;
						scorePlaying = 0;
					}

					getActivity().finish();

					if(iVideoViewComplete != null) {
						iVideoViewComplete.onVideoViewComplete(0);
						iVideoViewComplete = null;
					}
				} catch (Exception ex) {

				}
			}
		});
	}
}
