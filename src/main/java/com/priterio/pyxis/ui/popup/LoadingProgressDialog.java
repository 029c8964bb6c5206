package com.priterio.pyxis.ui.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;

import com.priterio.pyxis.ui.R;

/**
 * The SDK's busy indicator: a spinner in the middle of the screen over a dimmed background, with
 * no text.
 */
public class LoadingProgressDialog extends android.app.Dialog {

	public LoadingProgressDialog(Context context) {
		super(context, R.style.LoadingDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
	}

	/**
	 * Shows a new busy indicator. Title and message are not shown, and the spinner is always
	 * indeterminate; the parameters follow ProgressDialog.show.
	 */
	public static LoadingProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		LoadingProgressDialog dialog = new LoadingProgressDialog(context);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
