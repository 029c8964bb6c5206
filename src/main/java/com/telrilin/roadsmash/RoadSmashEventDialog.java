/*
 * Shows an event web page in a full-screen translucent dialog. JavaScript is enabled, and the page
 * can call app.challenge() to close the dialog and start gameplay through
 * UnityPlayerNativeActivity. The static eventShowing flag turns true when a dialog is constructed
 * and false on dismiss, whether by the close button or by challenge.
 */
package com.telrilin.roadsmash;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

public class RoadSmashEventDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	private String url;
	private WebView webView;
	/**
	 * Static, so it reflects the most recent dialog for all instances.
	 */
	public static boolean eventShowing = false;
	
	public RoadSmashEventDialog(Context context, String urlLink) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.url = urlLink;
		eventShowing = true;
		setOnDismissListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.roadsmash_event_dialog);
		Rect displayRectangle = new Rect();
	    Window window = getWindow();

	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		// Sizes the window to the visible display frame.
		window.setLayout(displayRectangle.width(), displayRectangle.height());
		webView = (WebView) findViewById(R.id.webViewEvent);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), "app");
		// Add a scheme when the link has none.
		if(!url.contains("http://") && !url.contains("https://")){
			url = "http://" + url;
		}
		webView.loadUrl(url);
		ImageButton ib = (ImageButton) findViewById(R.id.btn_event_close);
		ib.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_event_close) {
			dismiss();
		}
	}
	
	public class WebViewJavaScriptInterface{
		private Dialog dialog;

		public WebViewJavaScriptInterface(Dialog dialog) {
			super();
			this.dialog = dialog;
		}
		/**
		 * The annotation exposes this method to page scripts; the WebView calls it on its own
		 * background thread.
		 */
		@JavascriptInterface
		public void challenge(){
			this.dialog.dismiss();
			UnityPlayerNativeActivity.gamePlay("");
		}
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		eventShowing = false;
		
	}
}
