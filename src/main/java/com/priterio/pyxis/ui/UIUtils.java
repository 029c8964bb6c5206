/*
 * Builds the app's popups, validates sign-in text fields, and handles small helpers for bitmaps,
 * saved preferences, dimension conversion and views. Each dialog method inflates the same layout,
 * fills its title, message and button slots, and then shows it. While a dialog is up, AppManager's
 * show-popup flag is kept false; the dismiss listener sets it back to true, and so does the catch
 * block if show throws. A dialog is shown only while PAMainActivity.instance is non-null.
 * progressDialog is static, so every caller shares the one loading spinner.
 */
package com.priterio.pyxis.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.fragment.MainFrgm;
import com.priterio.pyxis.ui.popup.LoadingProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class UIUtils {

	public static final int MAX_UPLOAD_SIZE = 500;

	/**
	 * Show alert message
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showNoticeDialog(Context context, String title,
			String message) {
		// The dismiss listener runs however the dialog closes (button, back press or dismiss), so
		// the popup flag is always released.
		final Dialog alert = new Dialog(context);
		
		alert.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AppManager.setAvailableShowPopup(true);
				
			}
		});
		// Android requires requestWindowFeature to run before setContentView, so this order must
		// be kept.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alert.setContentView(R.layout.pa_dialog_sign_out);
		TextView txtTitle = (TextView) alert.findViewById(R.id.dlg_title);
		TextView txtMes = (TextView) alert.findViewById(R.id.dlg_message);
		Button btnLeft = (Button) alert.findViewById(R.id.button_left);
		// The shared layout has three button slots; a notice dialog hides the middle and right
		// ones and keeps only the left one as OK.
		View vMiddle = (View) alert.findViewById(R.id.button_middle);
		Button btnRight = (Button) alert.findViewById(R.id.button_right);

		// A selected, single-line TextView with MARQUEE ellipsizing scrolls a long title instead
		// of cutting it off.
		txtTitle.setSelected(true);
		txtTitle.setEllipsize(TruncateAt.MARQUEE);
		txtTitle.setSingleLine(true);
		txtTitle.setText(title);
		// The message is parsed as HTML, so callers may pass markup such as line breaks or bold
		// text.
		txtMes.setText(Html.fromHtml(message));
		btnLeft.setText(R.string.pa_text_ok);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
		vMiddle.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		
		try{
			// The flag is lowered before show so that other code checking it will not open a
			// second popup on top of this one.
			AppManager.setAvailableShowPopup(false);
			if(PAMainActivity.instance != null){
				alert.show();
			}
		}catch(Exception e){
			AppManager.setAvailableShowPopup(true);
		}
	}

	/**
	 * Show alert dialog with only one response (OK button)
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param yesListener
	 */
	public static void showNoticeDialog(Context context, String title,
			String message, final DialogInterface.OnClickListener yesListener) {

		// Unlike the plain notice, this version shows the message as plain text and always reports
		// the close to yesListener.
		final Dialog alert = new Dialog(context);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alert.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AppManager.setAvailableShowPopup(true);
				
			}
		});
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.pa_dialog_sign_out);
		// yesListener is called from the cancel listener, not the button, so OK, back press and
		// touching outside all reach it with BUTTON_POSITIVE. yesListener must be non-null.
		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				yesListener.onClick(alert, DialogInterface.BUTTON_POSITIVE);
			}
		});
		TextView txtTitle = (TextView) alert.findViewById(R.id.dlg_title);
		TextView txtMes = (TextView) alert.findViewById(R.id.dlg_message);
		Button btnLeft = (Button) alert.findViewById(R.id.button_left);
		View vMiddle = (View) alert.findViewById(R.id.button_middle);
		Button btnRight = (Button) alert.findViewById(R.id.button_right);
		txtTitle.setText(title);
		txtMes.setText(message);
		btnLeft.setText(R.string.pa_text_ok);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.cancel();
			}
		});
		vMiddle.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		try{
			AppManager.setAvailableShowPopup(false);
			if(PAMainActivity.instance != null){
				alert.show();
			}
		}catch(Exception e){
			AppManager.setAvailableShowPopup(true);
		}
	}

	/**
	 * Show alert message
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showNoticeDialogOnGameScreen(Context context,
			String title, String message) {
		// Same as the plain notice dialog, except that pressing OK also sends command 100 to
		// UIController.
		final Dialog alert = new Dialog(context);
		alert.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AppManager.setAvailableShowPopup(true);
				
			}
		});
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alert.setContentView(R.layout.pa_dialog_sign_out);
		TextView txtTitle = (TextView) alert.findViewById(R.id.dlg_title);
		TextView txtMes = (TextView) alert.findViewById(R.id.dlg_message);
		Button btnLeft = (Button) alert.findViewById(R.id.button_left);
		View vMiddle = (View) alert.findViewById(R.id.button_middle);
		Button btnRight = (Button) alert.findViewById(R.id.button_right);

		txtTitle.setSelected(true);
		txtTitle.setEllipsize(TruncateAt.MARQUEE);
		txtTitle.setSingleLine(true);
		txtTitle.setText(title);
		txtMes.setText(Html.fromHtml(message));
		btnLeft.setText(R.string.pa_text_ok);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Command 100 is sent only from the button, so closing the dialog with back press
				// cancels it without sending the command.
				alert.cancel();
				UIController.getInstance().startCommand(100, null);
			}
		});
		vMiddle.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		try{
			AppManager.setAvailableShowPopup(false);
			if(PAMainActivity.instance != null){
				alert.show();
			}
		}catch(Exception e){
			AppManager.setAvailableShowPopup(true);
		}
	}

	/**
	 * Show confirm dialog with two buttons
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param leftTxt
	 * @param rightTxt
	 * @param leftListener
	 * @param rightListener
	 */
	public static void showConfirmDialog(Context context, String title,
			String message, String leftTxt, String rightTxt,
			final DialogInterface.OnClickListener leftListener,
			final DialogInterface.OnClickListener rightListener) {
		// Either listener may be null; a click then only closes the dialog. Closing by back press
		// calls neither listener.
		final Dialog alert = new Dialog(context);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alert.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AppManager.setAvailableShowPopup(true);
				
			}
		});
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.pa_dialog_sign_out);
		TextView txtTitle = (TextView) alert.findViewById(R.id.dlg_title);
		TextView txtMes = (TextView) alert.findViewById(R.id.dlg_message);
		Button btnLeft = (Button) alert.findViewById(R.id.button_left);
		Button btnRight = (Button) alert.findViewById(R.id.button_right);
		txtTitle.setText(title);
		txtMes.setText(Html.fromHtml(message));
		btnLeft.setText(leftTxt);
		// The listener runs before cancel, so it still sees the dialog open and gets it as its
		// first argument.
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(alert, DialogInterface.BUTTON_NEGATIVE);
				}
				alert.cancel();
			}
		});
		btnRight.setText(rightTxt);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener
							.onClick(alert, DialogInterface.BUTTON_POSITIVE);
				}
				alert.cancel();
			}
		});
		
		try{
			AppManager.setAvailableShowPopup(false);
			if(PAMainActivity.instance != null){
				alert.show();
			}
		}catch(Exception e){
			AppManager.setAvailableShowPopup(true);
		}
	}
	
	/**
	 * Show confirm dialog with two buttons for BMG (not cancelable)
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param leftTxt
	 * @param rightTxt
	 * @param leftListener
	 * @param rightListener
	 */
	public static void showConfirmDialogForBMG(Context context, String title,
			String message, String leftTxt, String rightTxt,
			final DialogInterface.OnClickListener leftListener,
			final DialogInterface.OnClickListener rightListener) {
		// setCancelable(false) blocks back press and outside touches, so only the two buttons can
		// close this dialog. The message is plain text, not HTML.
		final Dialog alert = new Dialog(context);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		alert.setCancelable(false);
		alert.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				AppManager.setAvailableShowPopup(true);
				
			}
		});
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.pa_dialog_sign_out);
		TextView txtTitle = (TextView) alert.findViewById(R.id.dlg_title);
		TextView txtMes = (TextView) alert.findViewById(R.id.dlg_message);
		Button btnLeft = (Button) alert.findViewById(R.id.button_left);
		Button btnRight = (Button) alert.findViewById(R.id.button_right);
		txtTitle.setText(title);
		txtMes.setText(message);
		btnLeft.setText(leftTxt);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick(alert, DialogInterface.BUTTON_NEGATIVE);
				}
				alert.cancel();
			}
		});
		btnRight.setText(rightTxt);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					rightListener
							.onClick(alert, DialogInterface.BUTTON_POSITIVE);
				}
				alert.cancel();
			}
		});
		
		try{
			AppManager.setAvailableShowPopup(false);
			if(PAMainActivity.instance != null){
				alert.show();
			}
		}catch(Exception e){
			AppManager.setAvailableShowPopup(true);
		}
	}
	

	/**
	 * Check the e-mail address validation
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmailValid(String email) {
		// email must be non-null, since trim on null throws NullPointerException; a blank string
		// returns false.
		email = email.trim();
		if (email.length() > 0) {
			// The local part allows letters, digits, underscore, dot and hyphen. After the @ comes
			// one label and then one or two dot-separated suffixes, so a domain with three
			// suffixes fails.
			final String EMAIL_PATTERN = "^([_.0-9a-zA-Z-]+)@([0-9a-zA-Z_-]+)(\\.[0-9a-zA-Z_-]+){1,2}$";
			email = email.replaceAll("^\\s+|\\s+$", "");
			// Inner runs of whitespace collapse to a single space, and the pattern allows no
			// space, so any address with inner whitespace still fails.
			email = email.replaceAll("\\s{2,}", " ");
			return Pattern.matches(EMAIL_PATTERN, email);
		}
		return false;
	}

	/**
	 * Check the password validation
	 * 
	 * @param password
	 * @return
	 */
	public static boolean isPasswordValid(String password) {
		password = password.trim();
		if (password.length() > 0) {
			// Only 4 to 20 ASCII letters or digits pass; for example "abc" fails on length and
			// "ab_cd" fails on the underscore.
			final String PASS_PATTERN = "^[a-zA-Z0-9]{4,20}$";
			password = password.replaceAll("^\\s+|\\s+$", "");
			password = password.replaceAll("\\s{2,}", " ");
			return Pattern.matches(PASS_PATTERN, password);
		}
		return false;
	}

	/**
	 * Check the user name whether it is valid or not
	 * 
	 * @param username
	 * @return
	 */
	public static boolean isUsernameValid(String username) {
		username = username.trim();
		if (username.length() > 0) {
			username = username.replaceAll("^\\s+|\\s+$", "");
			username = username.replaceAll("\\s{2,}", " ");
			// The length is taken after runs of whitespace collapse, so "a  b" becomes "a b" of
			// length 3 and passes. Names of 2 to 30 characters are accepted, and any characters
			// are allowed.
			int nLength = username.length();
			if (nLength > 1 && nLength < 31) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This one spinner is shared across screens; showProgressBar and closeProgressBar both act on
	 * it.
	 */
	public static LoadingProgressDialog progressDialog;

	/**
	 * Shows progress bar in center screen
	 * 
	 * @param mContext
	 */
	public static void showProgressBar(Context mContext) {
		try {
			// A new spinner is created only when none exists or the last one is no longer showing,
			// so repeated calls while it is visible do not stack dialogs.
			if (progressDialog == null) {
				progressDialog = LoadingProgressDialog.show(mContext, "", "",
						true, true, null);
			} else if (!progressDialog.isShowing()) {
				progressDialog = LoadingProgressDialog.show(mContext, "", "",
						true, true, null);
			}
		} catch (Exception e) {
			// Avoid null pointer exception
		}
	}

	/**
	 * Close dialog
	 */
	public static void closeProgressBar() {
		try {
			// The field is not cleared after dismiss; the next showProgressBar sees isShowing
			// false and creates a fresh spinner.
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
			// Do nothing, Avoid null pointer exception
		}
	}

	/**
	 * Setting layout for editText by having watcher for it
	 * 
	 * @param edt
	 */
	public static void setEdittextBehavior(final EditText edt) {
		// The hint is captured once here and restored each time the field loses focus while empty.
		final CharSequence txtHint = edt.getHint();
		edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text is right-aligned as soon as it is non-empty. Deleting all the text while
				// focused does not switch it back to left.
				if (s.length() > 0)
					edt.setGravity(Gravity.RIGHT);
			}
		});
		edt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				final int txtLenght = edt.getText().toString().length();
				if (hasFocus) {
					edt.setHint("");
					edt.setGravity(Gravity.RIGHT);
					// The cursor move is posted so that it runs after the focus change has
					// finished. The posted code uses the length read when focus arrived and moves
					// the caret to the end.
					edt.post(new Runnable() {
						public void run() {
							edt.setSelection(txtLenght);
						}
					});
				} else {
					// Only an empty field gets its hint and left alignment back; a field with text
					// stays right-aligned.
					if (txtLenght == 0) {
						edt.setHint(txtHint);
						edt.setGravity(Gravity.LEFT);
					}
				}
			}
		});

	}

	public static Bitmap reSizeImage(Bitmap bitmapOrg, int mwidth, int mheight) {
		Bitmap bitmap = null;
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();
		int newWidth = mwidth;
		int newHeight = mheight;

		// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// Setting post scale
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// Passing true turns on filtering, which smooths the scaled pixels.
		bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix,
				true);
		return bitmap;
	}

	/**
	 * Set bitmap data to target folder
	 * @param bitmap
	 * @param filename
	 * @return
	 */
	public static String saveBitmap(Bitmap bitmap, String filename) {
		String strReturn = "";
		// The file goes into PAAuthData.cacheDir_appuserno under filename plus ".png", so saving
		// twice with one name overwrites the first file.
		File file = new File(PAAuthData.cacheDir_appuserno, filename + ".png");
		OutputStream out = null;
			try {
				// Any old file is deleted and created anew before writing, so no stale bytes are
				// left from an earlier save.
				file.delete();
				file.createNewFile();
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				// The path is set only after compress returns, so on an IOException the method
				// returns the initial empty string.
				strReturn = file.getAbsolutePath().toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// The stream is closed in finally whether or not the write failed; an error
					// while closing is ignored.
					if (out != null)
						out.close();
				} catch (IOException e) {
				}
			}
		return strReturn;
	}

	public static void shareSNSResult(View v, boolean isShowInDialog,final String competetype,final String opponick, final String pascore,final String oppopascore) {
		final Context ct = v.getContext();
		// When sharing is not available, a notice dialog is shown instead and no popup is built.
		if(!UIController.getInstance().canBeShare()){
			//show popup warning
			UIUtils.showNoticeDialog(ct, ct.getString(R.string.pa_title_notice), ct.getString(R.string.pa_msg_no_share_option) );
		}else{
			// you need to construct a list of
			// ActionItems
			// action ids: 1 = Facebook, 2 = Google+, 3 = VK
			
			SharePopup quickAction = new SharePopup(ct);
			// Facebook also needs PAPlatformLib to report publish permission; Google+ and VK
			// depend only on their disable flags. If all three are disabled, the popup has no
			// items.
			if(!UIController.getInstance().isDisabledFacebook() && PAPlatformLib.canPublishToFacebook())
				quickAction.addActionItem(new SharePopupItem(1,
						ct.getString(R.string.pa_text_share_to_fb), ct
								.getResources().getDrawable(
										R.drawable.find_friends_icon_facebook)));
			
			if(!UIController.getInstance().isDisabledGooglePlus())
				quickAction.addActionItem(new SharePopupItem(2,
						ct.getString(R.string.pa_text_share_to_gg), ct
								.getResources().getDrawable(
										R.drawable.find_friends_icon_google)));
			
			if(!UIController.getInstance().isDisabledVK())
				quickAction.addActionItem(new SharePopupItem(3, ct
						.getString(R.string.pa_text_share_to_vk), ct
						.getResources().getDrawable(
								R.drawable.find_friends_icon_vk)));
			
			quickAction.setOnActionItemClickListener(new SharePopup.OnActionItemClickListener(){
	
				@Override
				public void onItemClick(SharePopup source, int pos,
						int actionId) {
					// The list always holds a platform tag first ("fb", "gp" or "vk") followed by
					// competetype, opponick, pascore and oppopascore, in that order. An action id
					// outside 1 to 3 adds no tag, so the list starts at competetype.
					ArrayList<String> params = new ArrayList<String>();
					if (actionId == 1) {
						params.add("fb");
					} else if (actionId == 2) {
						params.add("gp");
					} else if (actionId == 3) {
						params.add("vk");
					} 
					params.add(competetype);
					params.add(opponick);
					params.add(pascore);
					params.add(oppopascore);
					// share result command
					UIController.getInstance().startCommand(603,params);					
				}
				
			});
			
			quickAction.setOnDismissListener(new SharePopup.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Closing the popup hides the static dim layer on MainFrgm if it exists;
					// errors while hiding it are ignored.
					if(MainFrgm.back_dim_layout!=null){
						try{
							MainFrgm.back_dim_layout.setVisibility(View.GONE);
						}catch(Exception e){}
					}				
				}
			});
			quickAction.show(v, 0, isShowInDialog);
		}
	}
	/**
     * Convert Dp to Pixel
     * @param dp
     * @param context
     * @return
     */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Android's baseline density is 160 dpi, so on a 320 dpi screen the factor is 2.0 and 10
		// dp becomes 20 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	//SharedPreferences save/load
	public static void saveData(Context context, String key, String data){
		// saveData and loadData both use the private "appData" preferences file, so keys are
		// shared between them across the whole app.
		SharedPreferences appData = context.getSharedPreferences("appData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = appData.edit();
		editor.putString(key,data);
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// loadData call right after this already sees the new value.
		editor.apply();
	}

	public static String loadData(Context context, String key, String default_value){
		SharedPreferences appData = context.getSharedPreferences("appData", Context.MODE_PRIVATE);
		// default_value is returned when the key has never been saved.
		String data = appData.getString(key,default_value);
		return data;
	}

	/**
	 * Takes a view out of the layout that holds it, so a screen whose views outlive its layout
	 * can add them again.
	 */
	public static void detachFromParent(View v) {
		// A view with no parent, or whose parent is not a ViewGroup, is left as it is.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
	}
}
