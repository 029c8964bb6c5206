/*
 * Shows a modal popup for a received challenge, with the user's photo, nick and scores beside the
 * opponent's and an optional CPI panel below. The constructor turns off AppManager's
 * popup-availability flag, inflates the layout, fills it from the request JSON through fillData,
 * clears the pending challenge notification and applies skin colors. The exit button, the cover
 * view and the back key cancel the dialog and then run finalized, which resets the challenge flags
 * and either finishes the main activity or starts command 100. The again button cancels and starts
 * a new challenge command instead. Dismissal turns the popup flag back on through onDismiss.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinChallengeRequestDialog;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.platformlib.AdsController;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeRequestDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private RelativeLayout rltCover;
    private ImageView btnExit;
    private LinearLayout btnAgain;

    private TextView txtUserName, txtUserScore, txtUserMinigameScore, txtOpponentName;
    private LinearLayout loutHolder;
    /**
     * Set only when fillData adds a panel to loutHolder, through either the CPI branch or the CTA
     * branch.
     */
    private CPIDialog comCPI;
    private CTADialog comCTA;
    /**
     * Read from the request's "oppoappuserno" and passed as the only parameter of command 801 when
     * the again button is pressed.
     */
    private String oppoAppuserno;
    private View vArrow;
    private ImageView imgUserPhoto, imgOpponentPhoto, imgBmgLogo;
    /**
     * Chooses which command the again button starts; fillData sets it from the request's
     * "isQueue".
     */
    private boolean isChallengeQueue = false;

    public ChallengeRequestDialog(Context context, JSONObject objReq) {
        super(context);
        // The flag stays false for the life of the dialog. onDismiss sets it back to true, or the
        // catch around fillData does if filling fails, so a failed construction does not leave
        // popups off.
        AppManager.setAvailableShowPopup(false);
        setOnDismissListener(this);
        this.setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout llt = (LinearLayout) inflater.inflate(R.layout.pa_dialog_challenge_requested_with_cta, null);
        setContentView(llt);
        // In portrait the root gets 15dp side margins and double (30dp) top and bottom margins;
        // other orientations keep the layout's own params.
        if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            int margin = UIController.convertDpToPx(15);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin * 2, margin, margin * 2);
            llt.setLayoutParams(lp);
            llt.requestLayout();
        }

        rltCover = (RelativeLayout) findViewById(R.id.cover_challenge_request_btn_exit);
        rltCover.setOnClickListener(this);
        btnExit = (ImageView) findViewById(R.id.dlg_challenge_request_btn_exit);
        btnExit.setOnClickListener(this);

        btnAgain = (LinearLayout) findViewById(R.id.dlg_challenge_request_lout_again);
        btnAgain.setOnClickListener(this);

        loutHolder = (LinearLayout) findViewById(R.id.dlg_challenge_request_lout_holder);

        imgUserPhoto = (ImageView) findViewById(R.id.dlg_challenge_request_img_user_photo);
        txtUserName = (TextView) findViewById(R.id.dlg_challenge_request_txt_username);
        txtUserScore = (TextView) findViewById(R.id.dlg_challenge_request_txt_user_pascore);
        txtUserMinigameScore = (TextView) findViewById(R.id.dlg_challenge_request_txt_user_adscore);

        imgOpponentPhoto = (ImageView) findViewById(R.id.dlg_challenge_request_img_oppo_photo);
        txtOpponentName = (TextView) findViewById(R.id.dlg_challenge_request_txt_oppo_name);

        imgBmgLogo = (ImageView) findViewById(R.id.dlg_challenge_request_img_bmg);

        // A MARQUEE ellipsize only scrolls on a selected or focused single-line TextView, so both
        // name views are selected for long nicks to scroll.
        txtOpponentName.setSelected(true);
        txtOpponentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtOpponentName.setSingleLine(true);

        txtUserName.setSelected(true);
        txtUserName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtUserName.setSingleLine(true);
        vArrow = findViewById(R.id.pa_dialog_challenge_result_img_arrow_land);
        // fillData can throw a RuntimeException, for example a NumberFormatException from the
        // score parsing. The flag is restored before rethrowing, because onDismiss will never run
        // for a dialog that was not built.
        try {
            fillData(objReq);
        } catch (RuntimeException e) {
            AppManager.setAvailableShowPopup(true);
            throw e;
        }

        // cancel the pending challenge request notification
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the challenge-request notification whose id comes from the "requestchallenged"
        // type code, since the dialog now shows that request.
        nm.cancel(NotificationData.getTypeCode("requestchallenged"));

        // The common skin is applied first and the challenge-request skin second to the same
        // views, so where both exist the second one's colors win.
        PASkinCommon skin = PASDK.getSkinCommon();
        if (skin != null) {
        	LinearLayout linearTitle = (LinearLayout)findViewById(R.id.linearTitleDialogBg);
        	if(linearTitle !=null){
        		linearTitle.setBackgroundColor(skin.getDialogTitleBackgroundColor());
        	}
        	LinearLayout linearDialog = (LinearLayout)findViewById(R.id.linearDialog);
        	if(linearDialog!=null){
        		linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());
        	}
        	TextView dialogTitle = (TextView)findViewById(R.id.dlg_challenge_request_txt_title);
        	if(dialogTitle!=null){
        		dialogTitle.setTextColor(skin.getDialogTitleTextColor());
        	}
        }
        PASkinChallengeRequestDialog qDialog = PASDK.getChallengeRequestDialog();
        if(qDialog!=null){
        	LinearLayout linearDialog = (LinearLayout)findViewById(R.id.linearDialog);
        	if(linearDialog!=null){
        		linearDialog.setBackgroundColor(qDialog.getDialogBackgroundColor());
        	}
        	LinearLayout linearTitle = (LinearLayout)findViewById(R.id.linearTitleDialogBg);
        	if(linearTitle!=null){
        		linearTitle.setBackgroundColor(qDialog.getTitleBackgroundColor());
        	}
        	TextView dialogTitle = (TextView)findViewById(R.id.dlg_challenge_request_txt_title);
        	if(dialogTitle!=null){
        		dialogTitle.setTextColor(qDialog.getTitleTextColor());
        		dialogTitle.setGravity(qDialog.getTitleTextGravity());
        	}
        	TextView textTotal = (TextView)findViewById(R.id.text_total);
        	if(textTotal!=null){
        		textTotal.setTextColor(qDialog.getTotalTextColor());
        	}
        	txtUserName.setTextColor(qDialog.getMeTextColor());
        	txtOpponentName.setTextColor(qDialog.getOpponnetTextColor());
        	LinearLayout dialogContainer = (LinearLayout) findViewById(R.id.pa_dialog_container);
    		if(dialogContainer!=null){
    			// Assumes the container's background is a GradientDrawable and gives it a 1px
    			// border in the skin's border color.
    			GradientDrawable drawable = (GradientDrawable) dialogContainer.getBackground();
    			drawable.setStroke(1, qDialog.getDialogBorderColor());
    		}
        }
    }

    private void fillData(JSONObject objReq) {
        // The arrow stays hidden unless one of the panel branches below adds a panel.
        vArrow.setVisibility(View.INVISIBLE);
        //fill user data

        ImageLoader.getInstance().displayImage(objReq.optString("userimg"), imgUserPhoto);
        txtUserName.setText(objReq.optString("usernick"));
        // The scores arrive encoded; spaces are turned back into '+' before decrypting. The total
        // is pascore plus adscore, e.g. "120" and "30" display "150". A value that does not
        // decrypt to an integer throws NumberFormatException.
        txtUserScore.setText(String.valueOf(Integer.parseInt(EncodeUtil.httpEncodeDecrypt(objReq.optString("pascore").replace(" ", "+"))) + Integer.parseInt(EncodeUtil.httpEncodeDecrypt(objReq.optString("adscore").replace(" ", "+")))));
        txtUserMinigameScore.setText(EncodeUtil.httpEncodeDecrypt(objReq.optString("adscore").replace(" ", "+")));


        //fill opponent user data

        ImageLoader.getInstance().displayImage(objReq.optString("opponentuserimg"), imgOpponentPhoto);
        txtOpponentName.setText(objReq.optString("opponentnick"));

        oppoAppuserno = objReq.optString("oppoappuserno");

        // The minigame score and logo are hidden when the isBMG value is null, empty or "0"; any
        // other value, such as "1", leaves them visible.
        if (TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) || (!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) && PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("0"))) {
            //if not mini game hide ad score & ad logo

            txtUserMinigameScore.setVisibility(View.INVISIBLE);
            imgBmgLogo.setVisibility(View.INVISIBLE);
        }

        //CPI data
        if (!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) && PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("1") && AdsController.getInstance().isAdsLoaded() && PAGameInfoData.getInstance().isCPI()) {
            comCPI = new CPIDialog(getContext(), loutHolder);
            loutHolder.addView(comCPI);
            vArrow.setVisibility(View.VISIBLE);
            //CTA data
        } else if (objReq.has("ctadata") && (!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) && PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("1")) && (PAGameInfoData.getInstance().getIsCPI() != null && PAGameInfoData.getInstance().getIsCPI().equals("1"))) {
            JSONArray arrayCta = objReq.optJSONArray("ctadata");
            // An empty ctadata array adds no panel, and the arrow stays hidden.
            if (arrayCta.length() > 0) {
                comCPI = new CPIDialog(getContext(), loutHolder);
                loutHolder.addView(comCPI);
                vArrow.setVisibility(View.VISIBLE);
                comCPI.fillWithMBizCTA(arrayCta);
            }
        }
        // optBoolean yields false when "isQueue" is absent, so such requests count as direct
        // challenges.
        if (objReq.optBoolean("isQueue")) {
            isChallengeQueue = true;
        } else {
            isChallengeQueue = false;
        }


        // Clears the static challenge and queue selections on PAPlatformLib each time a request is
        // shown.
        PAPlatformLib.challengeidSelected = null;
        PAPlatformLib.queueNoSelected = null;
    }

    @Override
    public void onClick(View v) {
        // The exit button and its cover view share one path: cancel, then finalized.
        if (v.getId() == btnExit.getId() || v.getId() == rltCover.getId()) {
            cancel();
            finalized();
        } else if (v.getId() == btnAgain.getId()) {
            this.cancel();
            AppManager.isInChallengeProcess = false;
            ArrayList<String> pars = new ArrayList<String>();
            pars.add(oppoAppuserno);
            if (isChallengeQueue) {
                AppManager.isChallengeFromGame = true;
                UIController.getInstance().startCommand(813, null);
            } else {
                UIController.getInstance().startCommand(801, pars);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the exit button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            finalized();
        }
        // Returning true consumes every key, so keys other than back do nothing while the dialog
        // is shown.
        return true;
    }

    /**
     * Runs after the dialog is cancelled by exit, cover or back. It clears the challenge-process
     * flag and, for a challenge started from the game, finishes the main activity; otherwise it
     * starts command 100.
     */
    private void finalized() {
        AppManager.isInChallengeProcess = false;
        if (comCTA != null) {
            comCTA.checkBeforeLeave();
        }
        // The flag is reset before finishing, so a later challenge does not also take this branch.
        if (AppManager.isChallengeFromGame) {
            AppManager.isChallengeFromGame = false;
            if (PAMainActivity.instance != null) {
                PAMainActivity.instance.finalized(true);
            }
        } else {
            UIController.getInstance().startCommand(100, null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Registered in the constructor. Since cancel() also dismisses, every close path through
        // this class reaches here and turns popups back on.
        AppManager.setAvailableShowPopup(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Turns popups back on in the same way as onDismiss whenever this method is invoked.
        AppManager.setAvailableShowPopup(true);
    }
}
