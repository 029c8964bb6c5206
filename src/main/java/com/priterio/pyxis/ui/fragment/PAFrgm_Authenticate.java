package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.TelegramState;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.SigninSNSView;
import com.priterio.pyxis.ui.component.SigninTelegramView;
import com.priterio.pyxis.ui.component.SigninView;
import com.priterio.pyxis.ui.component.SignupView;

import org.json.JSONObject;

/**
 * This fragment class for for SNS sign in and telegram sign in authentication
 * process.
 * 
 */
public class PAFrgm_Authenticate extends Fragment
{

	/**
	 * Unlike the other fragments, onDestroy also clears this instance.
	 */
	private static PAFrgm_Authenticate instance;

	/**
	 * Singleton pattern
	 * 
	 * @return instance
	 */
	public static PAFrgm_Authenticate getInstance() {
		if (instance == null) {
			instance = new PAFrgm_Authenticate();
		}
		return instance;
	}

	/**
	 * FrameLayout view
	 */
	private FrameLayout loutHolder;

	/**
	 * view class for signIn SNS
	 */
	private SigninSNSView vSigninsns;

	/**
	 * view class for sign in
	 */
	private SigninView vSignin;

	/**
	 * view class for sign up
	 */
	private SignupView vSignup;

	/**
	 * view class for sign in telegram
	 */
	public SigninTelegramView vSigninTG;

	/**
	 * Override method called while fragment creation. Restores the component
	 * states from the saved instance state and creates the telegram view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with no current view and restores it from saved state. When the system recreates
		// the fragment, that instance becomes the shared one.
		authenCurrentView = -1;
		if (savedInstanceState != null) {

			hasCpnSigninsns = savedInstanceState.getBoolean("hasCpnSigninsns", false);
			hasCpnSignin = savedInstanceState.getBoolean("hasCpnSignin", false);
			hasCpnSignup = savedInstanceState.getBoolean("hasCpnSignup", false);
			authenCurrentView = savedInstanceState.getInt("authenCurrentView", -1);

			instance = this;
		}

		// Created once per fragment, not per view, so its send-code state survives view
		// recreation; the other views are rebuilt in onCreateView.
		vSigninTG = new SigninTelegramView(getActivity());
	}

	private boolean hasCpnSigninsns = false;
	private boolean hasCpnSignin = false;
	private boolean hasCpnSignup = false;

	/**
	 * Override method called while fragment creation. This creates the sign in
	 * and sign up views and inflates the holder layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		vSigninsns = new SigninSNSView(getActivity());
		vSignin = new SigninView(getActivity());
		vSignup = new SignupView(getActivity());

		View v = inflater.inflate(R.layout.pa_frgm_authenticate, container, false);

		loutHolder = (FrameLayout) v.findViewById(R.id.authenticate_lout_holder);

		return v;
	}

	private int authenCurrentView;
	private boolean canFillData;

	/**
	 * Shows the last active view, or the SNS sign in view if there is none
	 */
	@Override
	public void onResume() {
		super.onResume();
		// -1 means no view yet, so view 0 is shown. If SNS sign-in is not an active component,
		// nothing is attached.
		if (authenCurrentView == -1) {
			changeToComponent(0);
		}
		else {
			changeToComponent(authenCurrentView);
		}

		canFillData = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		canFillData = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * This method is used to save the states of every properties of the views
	 * and components
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("hasCpnSigninsns", hasCpnSigninsns);
		outState.putBoolean("hasCpnSignin", hasCpnSignin);
		outState.putBoolean("hasCpnSignup", hasCpnSignup);

		outState.putInt("authenCurrentView", authenCurrentView);
	}

	/**
	 * This method is used free the memory by deallocating the value of the
	 * variables
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		authenCurrentView = -1;

		vSigninsns = null;
		vSignin = null;
		vSignup = null;

		instance = null;
	}

	/**
	 * back pressed operation
	 * 
	 * @return if back pressed event is handled
	 */
	public boolean onBackPressed() {
		// Any current view other than none and 0 goes back to view 0, resetting the telegram view
		// to phone entry. Otherwise it returns false so the caller handles back.
		if (authenCurrentView != -1 && authenCurrentView != 0) {
			vSigninTG.isSendCode = false;
			vSigninTG.changeToEnterPhone();
			changeToComponent(0);
			return true;
		}

		return false;
	}

	/**
	 * set components for UI operation
	 * 
	 * @param cpn
	 *            compnent id
	 */
	public void setComponents(int[] cpn) {

		hasCpnSigninsns = false;
		hasCpnSignin = false;
		hasCpnSignup = false;

		if (cpn != null) {
			for (int component : cpn) {
				switch (component) {
				case 2:
					hasCpnSignin = true;
					break;
				case 3:
					hasCpnSignup = true;
					break;
				case 18:
					hasCpnSigninsns = true;
					break;
				}
			}
		}
	}

	/**
	 * change to defined component
	 * 
	 * @param componentType
	 *            component type
	 */
	public void changeToComponent(int componentType) {

		// Views 0 to 2 switch only if their component flag is set; otherwise the holder and
		// authenCurrentView stay as they were.
		if (componentType == 0 && hasCpnSigninsns) {
			loutHolder.removeAllViews();
			loutHolder.addView(vSigninsns);
			authenCurrentView = 0;
		}
		else if (componentType == 1 && hasCpnSignin) {
			loutHolder.removeAllViews();
			loutHolder.addView(vSignin);
			authenCurrentView = 1;
		}
		else if (componentType == 2 && hasCpnSignup) {
			loutHolder.removeAllViews();
			loutHolder.addView(vSignup);
			authenCurrentView = 2;
		}
		else if (componentType == 3) {
			// Exits with command 100 when logged on, otherwise finishes the activity.
			authenCurrentView = -1;
			exitAuthenticateScreen();
		}
		else if (componentType == 4) {

			// With a stored telegram id and a logged-in state, command 212 runs instead and the
			// holder is left unchanged.
			if (PreferenceUtil.getStringPreference("telegram_id") != null && TelegramState.getInstance().hasLogin()) {
				UIController.getInstance().startCommand(212, null);
			}
			else {
				loutHolder.removeAllViews();
				UIUtils.detachFromParent(vSigninTG);
				loutHolder.addView(vSigninTG);
				authenCurrentView = 4;
				// The telegram view reopens on the step it reached: code entry once a code was
				// sent, phone entry otherwise.
				if (!vSigninTG.isSendCode) {
					vSigninTG.changeToEnterPhone();
				}
				else {
					vSigninTG.changeToEnterCode();
				}
			}
		}
		else if (componentType == 5) {
			// Only switches the telegram view to code entry; it is not attached and
			// authenCurrentView is unchanged.
			vSigninTG.changeToEnterCode();
		}

	}

	/**
	 * fill the telegram code
	 * 
	 * @param code
	 *            need to be fill
	 */
	public void fillTelegramCode(String code) {
		// A code is passed on only while the telegram view is current; otherwise it is discarded.
		if (authenCurrentView == 4) {
			vSigninTG.fillTelegramCode(code);
		}
	}

	/**
	 * fill data sent back from server
	 * 
	 * @param component
	 *            component id
	 * @param result
	 *            data sent back
	 */
	public void fillData(int component, JSONObject result) {
		fillData(component, result, 0);
	}

	/**
	 * fill data sent back from server
	 * 
	 * @param component
	 *            component id
	 * @param result
	 *            data sent back
	 * @param time
	 *            number of attempts made so far
	 */
	public void fillData(final int component, final JSONObject result, int time) {
		// Same retry rule as elsewhere: three attempts 500 ms apart while not resumed, then the
		// data is dropped.
		if(time >= 3) { // ignore
			return;
		}
		final int temp = time + 1;
		if (!canFillData) {
			Handler hdl = new Handler();
			hdl.postDelayed(new Runnable() {
				@Override
				public void run() {
					fillData(component, result, temp);
				}
			}, 500);
		}
		else {

			// Only component 2 has data to fill; all other ids are ignored.
			if (component == 2) {
				if (vSignin != null) {
					vSignin.fillData(result);
				}
			}
		}

	}

	private void exitAuthenticateScreen() {
		if (PAPlatformLib.isLoggedOn()) {
			UIController.getInstance().startCommand(100, null);
		}
		else {
			((PAMainActivity) getActivity()).finalized(true);
		}
	}

}
