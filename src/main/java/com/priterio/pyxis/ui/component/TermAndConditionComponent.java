/*
 * Shows the terms page in a full-size WebView with a dismiss icon and an optional accept button.
 * The page language comes from the device locale. The WebView client shows the shared progress bar
 * while a page loads and closes it when loading ends or fails. Dismiss and accept both release the
 * terms fragment and report the outcome through UIController commands. setHasConfirmButton decides
 * whether the accept button shows and whether dismissing or going back also sends command 209.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.TermCondition_Fragment;

import java.util.Locale;

public class TermAndConditionComponent extends LinearLayout {
    Context mContext;
    WebView webview_tern_and_condition;

    Button btnAccept;
    /**
     * Set only through setHasConfirmButton; until that is called, the accept button keeps the
     * visibility given by the layout.
     */
    private boolean hasConfirmButton = false;


    public TermAndConditionComponent(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_dialog_term_and_condition, this, true);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        webview_tern_and_condition = (WebView) v.findViewById(R.id.pa_term_and_condition_weview);
        ImageView btn_dismiss = (ImageView) v.findViewById(R.id.btn_dismiss);
        btn_dismiss.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes any progress bar a page load left open, releases the fragment and sends
                // command -1. It also sends 209, but only when the accept button is shown.
                UIUtils.closeProgressBar();
                TermCondition_Fragment.getInstance().release();
                UIController.getInstance().startCommand(-1, null);
                if (hasConfirmButton) {
                    UIController.getInstance().startCommand(209, null);
                }

            }
        });

        btnAccept = (Button) v.findViewById(R.id.pa_term_and_condition_btn_confirm);
        btnAccept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepting releases the fragment and sends only command 208.
                TermCondition_Fragment.getInstance().release();
                UIController.getInstance().startCommand(208, null);
            }
        });

        webview_tern_and_condition.setWebViewClient(new DialogWebViewClient());
        webview_tern_and_condition.getSettings().setJavaScriptEnabled(true);
        // The device language is upper-cased into the locale parameter, so a default language of
        // "de" requests locale=DE.
        webview_tern_and_condition.loadUrl("https://terms.example/termsconditions.html?locale=" + Locale.getDefault().getLanguage().toUpperCase());

    }

    public void setHasConfirmButton(boolean hasConfirmButton) {
        this.hasConfirmButton = hasConfirmButton;
        if(hasConfirmButton){
        	btnAccept.setVisibility(View.VISIBLE);
        }else{
        	btnAccept.setVisibility(View.GONE);
        }
    }

    private class DialogWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps followed links loading inside this WebView.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            UIUtils.closeProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            UIUtils.showProgressBar(mContext);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UIUtils.closeProgressBar();
        }
    }




	public void onBackPressed() {
		// Back sends command 209 only when the accept button is shown; unlike dismiss, it neither
		// releases the fragment nor sends -1.
		if (hasConfirmButton) {
			UIController.getInstance().startCommand(209, null);
		}

	}

}
