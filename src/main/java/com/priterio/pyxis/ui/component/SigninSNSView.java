/*
 * A sign-in screen with navigation buttons to other authentication components and four social
 * network buttons. Back, sign-up and sign-in ask the authenticate fragment to switch to components
 * 3, 2 and 1. Each network button is hidden when UIController reports that network as disabled,
 * and a hidden button gets no click listener. The first three network buttons send a fixed
 * UIController command without parameters, and the last one switches the fragment to component 4.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;

public class SigninSNSView extends LinearLayout {

	public SigninSNSView(Context context) {
		super(context);

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this view, so v is this view and the lookups below search its
		// inflated children.
		View v = li.inflate(R.layout.pa_cpn_signin_sns, this, true);

		ImageView btnBack = (ImageView) v.findViewById(R.id.cpn_signinsns_img_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PAFrgm_Authenticate.getInstance().changeToComponent(3);
			}
		});

		Button btnMoveToSignup = (Button) v.findViewById(R.id.cpn_signinsns_btn_signup);
		btnMoveToSignup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PAFrgm_Authenticate.getInstance().changeToComponent(2);
			}
		});

		Button btnMoveToSignin = (Button) v.findViewById(R.id.cpn_signinsns_btn_signin);
		btnMoveToSignin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PAFrgm_Authenticate.getInstance().changeToComponent(1);
			}
		});

		Button imvFB = (Button) v.findViewById(R.id.cpn_signinsns_btn_fb);
		if (UIController.getInstance().isDisabledFacebook()) {
			imvFB.setVisibility(View.GONE);
		} else {
			// Sets the alpha of the drawable loaded from this resource to 255, fully opaque.
			// Without mutate(), the change can also reach other drawables loaded from the same
			// resource.
			getResources().getDrawable(R.drawable.friends_link_facebook_default).setAlpha(255);
			imvFB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					signinFB();
				}
			});
		}

		Button imvGP = (Button) v.findViewById(R.id.cpn_signinsns_btn_gp);
		if (UIController.getInstance().isDisabledGooglePlus()) {
			imvGP.setVisibility(View.GONE);
		} else {
			getResources().getDrawable(R.drawable.friends_link_google_default).setAlpha(255);
			imvGP.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					signinGP();
				}
			});
		}

		Button imvVK = (Button) v.findViewById(R.id.cpn_signinsns_btn_vk);
		if (UIController.getInstance().isDisabledVK()) {
			imvVK.setVisibility(View.GONE);
		} else {
			getResources().getDrawable(R.drawable.friends_link_vk_default).setAlpha(255);
			imvVK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					signinVK();
				}
			});
		}

		Button imvTG = (Button) v.findViewById(R.id.cpn_signinsns_btn_telegram);
		if (UIController.getInstance().isDisabledTG()) {
			imvTG.setVisibility(View.GONE);
		} else {
			getResources().getDrawable(R.drawable.friends_link_vk_default).setAlpha(255);
			imvTG.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the other network buttons, this one does not call a signin helper; it
					// switches the authenticate fragment to component 4.
					PAFrgm_Authenticate.getInstance().changeToComponent(4);
				}
			});
		}
	}

	/**
	 * Each helper only forwards its fixed command id to UIController with a null parameter list.
	 */
	private void signinFB() {
		UIController.getInstance().startCommand(204, null);
	}

	private void signinGP() {
		UIController.getInstance().startCommand(206, null);
	}

	private void signinVK() {
		UIController.getInstance().startCommand(205, null);
	}

	private void signinTG() {
		UIController.getInstance().startCommand(210, null);
	}
}
