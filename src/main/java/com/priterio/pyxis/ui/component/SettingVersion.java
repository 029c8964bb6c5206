/*
 * A version settings page with two rows that open full-screen dialogs, one for terms of use and
 * one for privacy. Each dialog holds a WebView that loads a page with the device language as a
 * locale parameter. Each click builds a new Dialog from the shared help layout, keeps it and its
 * WebView in fields, and shows it. A DialogWebViewClient shows a progress bar while a page loads
 * and closes it when loading ends; on a load error it also dismisses whichever stored dialog is
 * still showing. Back releases the version fragment and sends command -1.
 */
package com.priterio.pyxis.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.SettingVersion_Fragment;

import java.util.Locale;

public class SettingVersion extends LinearLayout implements View.OnClickListener{

	Context mContext;
	/**
	 * These fields hold the most recently created dialog of each kind and its WebView. They are
	 * replaced on every click, and DialogWebViewClient reads them on a load error.
	 */
	Dialog mDialog_term_use, mDialog_policy;
	WebView webview_term_use, webview_policy;
	
	public SettingVersion(Context context) {
		super(context);
		mContext = context ;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.pa_setting_moreinfo_version, this, true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);

		// These lookups run on this view, which already contains the inflated children because the
		// layout was attached to it.
		findViewById(R.id.term_use).setOnClickListener(this);
		findViewById(R.id.policy).setOnClickListener(this);
		
		
		ImageView btn_back = (ImageView) v.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingVersion_Fragment.getInstance().release();
				UIController.getInstance().startCommand(-1, null);
			}
		});
		
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null) {
			LinearLayout linearTitle = (LinearLayout)v. findViewById(R.id.pa_title_bar);
			if(linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}	
		
		
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, and only these two rows use this object as their click listener.
		if(v.getId() == R.id.term_use) {
			showTermUse();
		}
				
		if(v.getId() == R.id.policy) {
			showpolicy();
		}
	}

	private void showpolicy() {
		// A new dialog is created on every click. The window feature must be requested before
		// setContentView, because Android rejects feature requests once content has been added.
		mDialog_policy = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mDialog_policy.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog_policy.setContentView(R.layout.pa_dialog_help_and_support);
		// Touching outside the dialog does not close it; the btn_dismiss button in the layout
		// closes it.
		mDialog_policy.setCanceledOnTouchOutside(false);
		mDialog_policy.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog_policy.dismiss();
			}
		});
		
		TextView title = (TextView)mDialog_policy.findViewById(R.id.ad_title);
		title.setText(R.string.pa_text_setting_more_privacy);
		
		webview_policy = (WebView)mDialog_policy.findViewById(R.id.webview_help_support);
		
		webview_policy.setWebViewClient(new DialogWebViewClient());
		// JavaScript is enabled for the page shown in this dialog.
		webview_policy.getSettings().setJavaScriptEnabled(true);								

		// The locale parameter is the default locale's language code in upper case; for example,
		// "en" becomes "EN".
		webview_policy.loadUrl("https://app.example/termsconditions.html?locale="+Locale.getDefault().getLanguage().toUpperCase());
		mDialog_policy.show();
	}
	
	private void showTermUse() {
		mDialog_term_use = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mDialog_term_use.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog_term_use.setContentView(R.layout.pa_dialog_help_and_support);
		mDialog_term_use.setCanceledOnTouchOutside(false);
		mDialog_term_use.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog_term_use.dismiss();
			}
		});
		
		TextView title = (TextView)mDialog_term_use.findViewById(R.id.ad_title);
		title.setText(R.string.pa_text_setting_more_term);
		
		webview_term_use = (WebView)mDialog_term_use.findViewById(R.id.webview_help_support);		
		
		webview_term_use.setWebViewClient(new DialogWebViewClient());	
		webview_term_use.getSettings().setJavaScriptEnabled(true);							

		webview_term_use.loadUrl("https://app.example/termsconditions.html?locale="+Locale.getDefault().getLanguage().toUpperCase());
		mDialog_term_use.show();
	}
	
	/**
	 * An inner class, so it can reach the dialog fields and getContext. Each dialog's WebView gets
	 * its own instance.
	 */
	private class DialogWebViewClient extends WebViewClient {
		
		// Keep the dialog on the loaded page; links are not followed
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// The progress bar is closed first so it does not outlive the dialog. Both dialog
			// fields are checked, so an error in either page dismisses any stored dialog that is
			// still showing.
			UIUtils.closeProgressBar();
			if(mDialog_term_use != null && mDialog_term_use.isShowing()) {					
				mDialog_term_use.dismiss();
			}
			
			if(mDialog_policy != null && mDialog_policy.isShowing()) {					
				mDialog_policy.dismiss();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start shows the progress bar, and onPageFinished or onReceivedError closes
			// it again.
			UIUtils.showProgressBar(getContext());
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			UIUtils.closeProgressBar();
		}
	}

}
