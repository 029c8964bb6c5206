/*
 * Shows the outcome of a head-to-head challenge as a dialog: each player's photo, nickname, total
 * score and minigame score, a win, lose or draw title, and buttons to challenge again, share the
 * result or add the opponent as a friend. The constructor picks one of two JSON shapes. init
 * inflates the layout, binds the views, hands the JSON to fillData and then recolours views from
 * the SDK skin objects. fillData sets visibility per result and stores opponent ids and scores in
 * fields that onClick later reads to build UIController commands. Closing through the exit button
 * or the back key runs finalized, which resets AppManager's challenge flags and picks the next
 * screen.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.priterio.pyxis.api.PASkinChallengeResultDialog;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.platformlib.AdsController;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.HomeFrgm;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click handler for its own buttons and as its own dismiss listener.
 */
public class ChallengeResultDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	private LinearLayout btnShare;
	private RelativeLayout btnExit;
	private TextView txtTitle;
	private View add_friend;
	private ImageView img_share;
	private TextView shre_btn;
	private TextView txtUserName;
	private TextView txtUserScore;
	private ImageView imgUserPhoto;
	private TextView txtOpponentName;
	private TextView txtOpponentScore;
	private ImageView imgOpponentPhoto;
	private RelativeLayout loutBmgSection;
	private TextView txtUserMinigameScore;
	private ImageView imgBmgLogo;
	private TextView txtOpponentMinigameScore;
	private ImageView imgWinLeft;
	private ImageView imgWinRight;
	private LinearLayout loutHolder;
	private LinearLayout viewSeperate;
	private View vArrow;
	private View vMiddle;

	private CTADialog comCTA;
	/**
	 * Offer view built by fillData and added to loutHolder in the non-notification path when the
	 * game info enables it.
	 */
	private CPIDialog comCPI;
	/**
	 * Kept so that onClick can read the share fields after the dialog has been built.
	 */
	private JSONObject jsonData;
	
	/**
	 * Set to true by the challenge-again button just before dismiss.
	 */
	boolean bGoToGame = false;
	/**
	 * True only when built through the three-argument constructor. It selects the JSON field names
	 * fillData reads and the share branch in onClick.
	 */
	boolean isFromNotification = false;

	/**
	 * Opponent ids captured by fillData. oppoUserno goes with command 303 from the add-friend
	 * buttons, and oppoAppuserno goes with command 801 from challenge again.
	 */
	private String oppoAppuserno;
	private String oppoUserno;
	/**
	 * Set only in the non-notification path. The share button sums each base and minigame pair
	 * into a player's total.
	 */
	private int userScore;
	private int userScorePlus;
	private int oppScore;
	private int oppScorePus;
	
	/**
	 * Copied from the JSON "isQueue" flag. In the non-notification path it changes how ids and
	 * scores are read, and in onClick it makes the share take its result from "message".
	 */
	private boolean isChallengeQueue = false;

	/**
	 * Used for results that do not come from a notification. fillData then reads "gameresult" or
	 * "message" and scores passed through EncodeUtil.
	 */
	public ChallengeResultDialog(Context context, JSONObject jsonData) {
		super(context);
		isFromNotification = false;
		bGoToGame = false;
		init(context, jsonData);
	}
	
	/**
	 * Used for results opened from a notification. fillData then reads "competetype" and plain
	 * numeric score strings.
	 */
	public ChallengeResultDialog(Context context, JSONObject jsonData, OnDismissListener mOnDismissListener) {
		super(context);
		isFromNotification = true;
		bGoToGame = false;
		init(context, jsonData);
		// A Dialog keeps a single dismiss listener, so a non-null listener here replaces the one
		// init registered, and this class's onDismiss no longer runs.
		if (mOnDismissListener != null) {
			setOnDismissListener(mOnDismissListener);
		}
	}
	
	/**
	 * Order matters here. The window feature is requested before setContentView, views are bound
	 * before fillData uses them, and skin colours come last so they override layout defaults. The
	 * challenge-result skin runs after the common skin, so its colours win where both set the same
	 * view.
	 */
	private void init(Context context, JSONObject jsonData) {
		// Blocks other AppManager popups while this one is up; onDismiss lifts the block.
		AppManager.setAvailableShowPopup(false);
		
		setOnDismissListener(this);
		setCanceledOnTouchOutside(false);
		// requestFeature only works before content is added, and setContentView below adds it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.pa_dialog_challenge_result_with_cta, null);
        setContentView(root);
        
        // In portrait the root gets 15dp side margins and 30dp top and bottom margins (margin*2),
        // so the card stays off the screen edges.
        if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			int margin = UIController.convertDpToPx(15);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin*2, margin, margin*2);
			root.setLayoutParams(lp);
			root.requestLayout();
		}
        
		viewSeperate = (LinearLayout) findViewById(R.id.pa_dialog_challenge_result_middle_layout);
        txtTitle = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_title);
        btnExit = (RelativeLayout) findViewById(R.id.pa_dialog_challenge_result_btn_exit);
        btnExit.setOnClickListener(this);
        btnShare = (LinearLayout) findViewById(R.id.btn_share_parent);
        LinearLayout btnShareButton = (LinearLayout) findViewById(R.id.btn_share);
        btnShareButton.setOnClickListener(this);

        vMiddle=findViewById(R.id.pa_dialog_challenge_result_middle);
        loutHolder = (LinearLayout) findViewById(R.id.pa_dialog_challenge_result_lout_holder);
        imgUserPhoto = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_user_photo);
        imgWinLeft = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_win_left);
        txtUserName = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_user_name);
        txtUserScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_user_score);
        txtUserMinigameScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_user_minigame_score);
        imgOpponentPhoto = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_opponent_photo);
        imgWinRight = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_win_right);
        txtOpponentName = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_opponent_name);
        txtOpponentScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_opponent_score);
        txtOpponentMinigameScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_opponent_minigame_score);
        loutBmgSection = (RelativeLayout) findViewById(R.id.pa_dialog_challenge_result_lout_bmg_section);
        imgBmgLogo = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_bmg);
        add_friend = findViewById(R.id.id_add_friend_parent);
        // Hidden by default. fillData shows it only for a win in the non-notification path when
        // "isfriend" is 0.
        add_friend.setVisibility(View.GONE);
        View add_friend_button = findViewById(R.id.id_add_friend);
        add_friend_button.setOnClickListener(this);
        img_share = (ImageView)findViewById(R.id.img_share);
        shre_btn = (TextView) findViewById(R.id.shre_btn);
        View challenge_button = findViewById(R.id.btn_challenge);
        challenge_button.setOnClickListener(this);
        vArrow=findViewById(R.id.pa_dialog_challenge_result_img_arrow);
        TextView txtChAgain = (TextView) findViewById(R.id.ch_again);
        // A TextView marquee scrolls only while the view is selected, so each long label is made
        // single-line, marquee-ellipsized and selected.
        txtChAgain.setSelected(true);
        txtChAgain.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtChAgain.setSingleLine(true);
        
        txtUserName.setSelected(true);
        txtUserName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtUserName.setSingleLine(true);
        txtOpponentName.setSelected(true);
        txtOpponentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtOpponentName.setSingleLine(true);
        
        // Stored before fillData so the JSON stays available to onClick.
        this.jsonData = jsonData;
        fillData(jsonData);

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
        // Removes the posted notification whose id is the type code for "acceptchallenged".
        nm.cancel(NotificationData.getTypeCode("acceptchallenged")); //dismiss notification
        
        //add color set
        PASkinCommon skin = PASDK.getSkinCommon();
        // Common skin first. The challenge-result skin below may set the same background and title
        // colours again and wins because it runs later.
        if( skin != null )
        {
            LinearLayout linearTitle = (LinearLayout) findViewById(R.id.linearTitleDialogBg);			
			if (linearTitle != null ){
				linearTitle.setBackgroundColor(skin.getDialogTitleBackgroundColor());
			}
			LinearLayout linearDialog = (LinearLayout) findViewById(R.id.linearDialog);
            if (linearDialog != null )
            {
                linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());
            }
            if( txtTitle != null )
            {
                txtTitle.setTextColor(skin.getDialogTitleTextColor());
            }
        }   
        PASkinChallengeResultDialog qDialog = PASDK.getChallengeResultDialog();   
        if( qDialog != null )
        {
            LinearLayout linearDialog = (LinearLayout) findViewById(R.id.linearDialog);
            if (linearDialog != null )
            {
                linearDialog.setBackgroundColor(qDialog.getDialogBackgroundColor());
            }
            LinearLayout linearTitle = (LinearLayout) findViewById(R.id.linearTitleDialogBg);			
			if (linearTitle != null){
				linearTitle.setBackgroundColor(qDialog.getTitleBackgroundColor());
			}
            if( txtTitle != null )
            {
                txtTitle.setTextColor(qDialog.getTitleTextColor());
                txtTitle.setGravity(qDialog.getTitleTextGravity());
            }

            TextView textTotal = (TextView) findViewById(R.id.text_total);
            if( textTotal != null )
            {
                textTotal.setTextColor(qDialog.getTotalTextColor());
            }
            txtUserName.setTextColor(qDialog.getMeTextColor());
            txtOpponentName.setTextColor(qDialog.getOpponnetTextColor());
            
            TextView textAddFriend = (TextView) findViewById(R.id.text_add_friend);
            if( textAddFriend != null )
            {
                textAddFriend.setTextColor(qDialog.getAddFriendTextColor());
            }
            shre_btn.setTextColor(qDialog.getShareTextColor());
            // Unlike the other optional views, this line and the text views txtUserName,
            // txtOpponentName and shre_btn are used without null checks, so these ids must exist
            // in the layout whenever a challenge-result skin is set.
            View line = (View) findViewById(R.id.pa_dialog_challenge_result_middle_land);
            line.setBackgroundColor(qDialog.getLineColor());

            LinearLayout dialogContainer = (LinearLayout) findViewById(R.id.pa_dialog_container);
            if (dialogContainer != null) {
                // The container background must be a GradientDrawable or the cast throws
                // ClassCastException. Its border becomes 1 px wide in the skin colour.
                GradientDrawable drawable = (GradientDrawable)dialogContainer.getBackground();
                drawable.setStroke(1, qDialog.getDialogBorderColor());
            }
        }
	}

	/**
	 * The two branches read different JSON shapes. The notification path reads "competetype" and
	 * plain numeric strings; the other path reads "gameresult" or "message" and scores passed
	 * through EncodeUtil. Both then hide the minigame parts when BMG is off and clear the selected
	 * challenge and queue numbers in PAPlatformLib.
	 */
	private void fillData(JSONObject jsonData) {
		if(jsonData.optBoolean("isQueue"))
			isChallengeQueue = true;
		else
			isChallengeQueue = false;
		// The arrow stays hidden unless an offer view is added below.
		vArrow.setVisibility(View.INVISIBLE);
		
		if (isFromNotification) {
		    add_friend.setVisibility(View.GONE);
			// "1" is a win, "2" a loss and "3" a draw. Any other value leaves the title empty and
			// visibilities as inflated. A win shows the left badge, share row and middle; a loss
			// or draw hides all three.
			String competetype = jsonData.optString("competetype");
			String strTitle = "";
			if (competetype.equalsIgnoreCase("1")) {
				strTitle = getContext().getString(R.string.pa_text_win).toUpperCase();
                imgWinLeft.setVisibility(View.VISIBLE);
                imgWinRight.setVisibility(View.INVISIBLE);
				btnShare.setVisibility(View.VISIBLE);
				viewSeperate.setVisibility(View.VISIBLE);
				vMiddle.setVisibility(View.VISIBLE);
			}
			if (competetype.equalsIgnoreCase("2")) {
				strTitle = getContext().getString(R.string.pa_text_lose).toUpperCase();
                imgWinLeft.setVisibility(View.INVISIBLE);
                imgWinRight.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.GONE);
				viewSeperate.setVisibility(View.GONE);
				vMiddle.setVisibility(View.GONE);

			}
			if (competetype.equalsIgnoreCase("3")) {
				strTitle = getContext().getString(R.string.pa_text_draw).toUpperCase();
                imgWinLeft.setVisibility(View.INVISIBLE);
                imgWinRight.setVisibility(View.INVISIBLE);
                btnShare.setVisibility(View.GONE);
				viewSeperate.setVisibility(View.GONE);
				vMiddle.setVisibility(View.GONE);

			}
			
			txtTitle.setText(strTitle);
			
			// In this path the player's own photo and nick come from PAUserInfo, not from the
			// JSON.
			ImageLoader.getInstance().displayImage(PAUserInfo.getInstance().getUserImg(), imgUserPhoto);
            txtUserName.setText(PAUserInfo.getInstance().getUserNick());
            // Total is pascore plus adscore, so "120" and "30" show 150, with 30 as the minigame
            // score. A missing field gives "", and Integer.parseInt then throws
            // NumberFormatException.
            txtUserScore.setText(String.valueOf(Integer.parseInt(jsonData.optString("pascore"))+Integer.parseInt(jsonData.optString("adscore"))));
            txtUserMinigameScore.setText(jsonData.optString("adscore"));

			txtOpponentScore.setText(String.valueOf(Integer.parseInt(jsonData.optString("opponentpascore"))+Integer.parseInt(jsonData.optString("opponentadscore"))));
			txtOpponentMinigameScore.setText(jsonData.optString("opponentadscore"));
			// Here "userimg" and "usernick" describe the opponent, while the other path uses these
			// keys for the player.
			ImageLoader.getInstance().displayImage(jsonData.optString("userimg"), imgOpponentPhoto);
			txtOpponentName.setText(jsonData.optString("usernick"));

			// Key names differ from the other path, which reads "oppoappuserno" and "oppouserno".
			oppoAppuserno = jsonData.optString("opponentappuserno");
			oppoUserno = jsonData.optString("opponentuserno");
		} 
		else {
			// optInt returns 0 when "gameresult" is missing or not a number, which triggers the
			// fallback below.
			int competeresult = jsonData.optInt("gameresult");
            
            // Without a numeric result, derive it from the result message
            if (competeresult == 0) {
                // With no "gameresult" and message "Lost", the result is 2, because the match
                // ignores case. An unmatched message keeps 0, so no branch below runs and the
                // title stays empty.
                String msg = jsonData.optString("message");
                if (msg!=null) {
                    if (msg.equalsIgnoreCase("win")) {
                        competeresult = 1;
                    } else
                    if (msg.equalsIgnoreCase("lost")) {
                        competeresult = 2;
                    } else
                    if (msg.equalsIgnoreCase("draw")) {
                        competeresult = 3;
                    }
                }
            }

            String strTitle = "";
			if (competeresult == 1) {
				strTitle = getContext().getString(R.string.pa_text_win).toUpperCase();
                imgWinLeft.setVisibility(View.VISIBLE);
                imgWinRight.setVisibility(View.INVISIBLE);
                btnShare.setVisibility(View.VISIBLE);
				viewSeperate.setVisibility(View.VISIBLE);
				vMiddle.setVisibility(View.VISIBLE);
		        // A win offers add friend only when "isfriend" is 0; any other value hides it.
		        if (jsonData.optInt("isfriend") == 0) 
				{
					add_friend.setVisibility(View.VISIBLE);
				}
				else
				{
					add_friend.setVisibility(View.GONE);
				}
			}
			else if (competeresult == 2) {
				strTitle = getContext().getString(R.string.pa_text_lose).toUpperCase();
                imgWinLeft.setVisibility(View.INVISIBLE);
                imgWinRight.setVisibility(View.VISIBLE);
				viewSeperate.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
				vMiddle.setVisibility(View.GONE);

				// On a loss, a non-friend gets the share row turned into an add-friend button by
				// changing its label and icon. onClick tells the two states apart by that label
				// text.
				if (jsonData.optInt("isfriend") == 1) 
				{
					btnShare.setVisibility(View.GONE);
					viewSeperate.setVisibility(View.GONE);
				}
				else
				{
					btnShare.setVisibility(View.VISIBLE);
					viewSeperate.setVisibility(View.VISIBLE);
		            shre_btn.setText(R.string.pa_text_btn_add_friend);
		            img_share.setImageDrawable(getContext().getResources().getDrawable(R.drawable.common_bt_addfriend_challenge_result));
				}

			}
			else if (competeresult == 3) {
				strTitle = getContext().getString(R.string.pa_text_draw).toUpperCase();
                imgWinLeft.setVisibility(View.INVISIBLE);
                imgWinRight.setVisibility(View.INVISIBLE);
                btnShare.setVisibility(View.GONE);
				viewSeperate.setVisibility(View.GONE);
				vMiddle.setVisibility(View.GONE);

				// A draw follows the same friend rule as a loss.
				if (jsonData.optInt("isfriend") == 1) 
				{
					btnShare.setVisibility(View.GONE);
					viewSeperate.setVisibility(View.GONE);
				}
				else
				{
					btnShare.setVisibility(View.VISIBLE);
					viewSeperate.setVisibility(View.VISIBLE);
		            shre_btn.setText(R.string.pa_text_btn_add_friend);
		            img_share.setImageDrawable(getContext().getResources().getDrawable(R.drawable.common_bt_addfriend_challenge_result));
				}

			}
			
			oppoAppuserno = jsonData.optString("oppoappuserno");
			oppoUserno = jsonData.optString("oppouserno");
			// For queue results the opponent ids pass through EncodeUtil.httpEncrypt before
			// storage, so commands 303 and 801 receive them in that form.
			if(isChallengeQueue)
			{
				oppoUserno = EncodeUtil.httpEncrypt(oppoUserno);
				oppoAppuserno = EncodeUtil.httpEncrypt(oppoAppuserno);
			}
			
			txtTitle.setText(strTitle);
			
			// For queue results the player's scores go through httpEncodeDecrypt and the
			// opponent's are parsed as plain numbers. Otherwise all four are decoded. Spaces
			// become "+" before decoding, except for the player's scores in the non-queue case.
			// Any value that does not end as an integer throws NumberFormatException.
			if(isChallengeQueue)
			{
				userScore = Integer.parseInt(EncodeUtil.httpEncodeDecrypt(jsonData.optString("pascore").replace(" ", "+")));
				userScorePlus = Integer.parseInt(EncodeUtil.httpEncodeDecrypt(jsonData.optString("adscore").replace(" ", "+")));
				oppScore = Integer.parseInt(jsonData.optString("opponentpascore"));
				oppScorePus = Integer.parseInt(jsonData.optString("opponentadscore"));
			}
			else
			{
				userScore = Integer.parseInt(EncodeUtil.httpEncodeDecrypt(jsonData.optString("pascore")));
				userScorePlus = Integer.parseInt(EncodeUtil.httpEncodeDecrypt(jsonData.optString("adscore")));
				oppScore = Integer.parseInt(EncodeUtil.httpEncodeDecrypt(jsonData.optString("opponentpascore").replace(" ", "+")));
				oppScorePus = Integer.parseInt(EncodeUtil.httpEncodeDecrypt(jsonData.optString("opponentadscore").replace(" ", "+")));
			}

			ImageLoader.getInstance().displayImage(jsonData.optString("userimg"), imgUserPhoto);
            txtUserName.setText(jsonData.optString("usernick"));
            // Each total is base plus minigame score, so 200 and 50 show 250 with 50 beneath.
            txtUserScore.setText(""+(userScore+userScorePlus));
            txtUserMinigameScore.setText(""+userScorePlus);

			txtOpponentScore.setText(""+(oppScore+oppScorePus));
			txtOpponentMinigameScore.setText(""+oppScorePus);
			ImageLoader.getInstance().displayImage(jsonData.optString("opponentuserimg"), imgOpponentPhoto);
			txtOpponentName.setText(jsonData.optString("opponentnick"));

			// An offer view is added when BMG is "1", ads are loaded and isCPI() holds. Otherwise,
			// if the JSON has "ctadata", BMG is "1" and getIsCPI() is "1", a view is filled from
			// that array, but only when the array is non-empty.
			if (!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) && PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("1") 
					&& AdsController.getInstance().isAdsLoaded() && PAGameInfoData.getInstance().isCPI()) {
				comCPI = new CPIDialog(getContext(), loutHolder);
				loutHolder.addView(comCPI);
				vArrow.setVisibility(View.VISIBLE);
			}
			else if (jsonData.has("ctadata") 
					&& !TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) && PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("1") 
					&& PAGameInfoData.getInstance().getIsCPI()!=null && PAGameInfoData.getInstance().getIsCPI().equals("1")) {
				// has() only checks that the key exists, so "ctadata" must hold an array at this
				// point.
				JSONArray arrayCta = jsonData.optJSONArray("ctadata");
				if (arrayCta.length()>0) {
					comCPI = new CPIDialog(getContext(), loutHolder);
					loutHolder.addView(comCPI);
					vArrow.setVisibility(View.VISIBLE);
					
					comCPI.fillWithMBizCTA(arrayCta);
				}
			}
		}
        
        // BMG counts as off when getIsBMG() is empty or "0". In landscape the whole minigame
        // section is hidden; in portrait only the two minigame scores and the logo are hidden. Any
        // other non-empty value keeps them.
        if (TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) 
        		|| (!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) 
        			&& PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("0"))) {
        	if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
        		loutBmgSection.setVisibility(View.GONE);
        	}
        	else {
                txtUserMinigameScore.setVisibility(View.GONE);
                imgBmgLogo.setVisibility(View.GONE);
                txtOpponentMinigameScore.setVisibility(View.GONE);
        	}
        }
        
        // Clears the selected challenge id and queue number in PAPlatformLib once the result has
        // been filled in.
        PAPlatformLib.challengeidSelected = null;
        PAPlatformLib.queueNoSelected = null;
        
	}

	@Override
	public void onClick(View v) {
		// Both the add-friend button and the share button in its add-friend state start command
		// 303 with the opponent userno and "-1".
		if (v.getId()==R.id.id_add_friend) {
			ArrayList<String> arrInput = new ArrayList<String>(); 
			arrInput.add(oppoUserno);
			arrInput.add("-1");
			UIController.getInstance().startCommand(303, arrInput);
		}
		else if (v.getId() == R.id.pa_dialog_challenge_result_btn_exit) {
		    dismiss();
		    finalized();
		}
		else if (v.getId() == R.id.btn_challenge) {
			// Challenge again clears AppManager.isInChallengeProcess and dismisses without calling
			// finalized, then starts command 801 with the opponent's app user number.
			bGoToGame = true;
			AppManager.isInChallengeProcess = false;
			dismiss();
			
			ArrayList<String> arrInput = new ArrayList<String>(); 
			arrInput.add(oppoAppuserno);
			UIController.getInstance().startCommand(801, arrInput);
		}
		else if(v.getId()==R.id.btn_share)
		{
			// For notification results the result code comes from "competetype". When
			// isChallengeQueue is set, "message" is mapped instead: "win" to "1", "lose" to "2",
			// "draw" to "3", and any other text is passed on as is.
			if (isFromNotification) {
				if(isChallengeQueue)
				{
					String completeType = jsonData.optString("message");

		            if (completeType.equalsIgnoreCase("win")) {
		            	completeType = "1";
		            }
		            else if (completeType.equalsIgnoreCase("lose")) {
		            	completeType = "2";
		            }
		            else if (completeType.equalsIgnoreCase("draw")) {
		            	completeType = "3";
		            }
		            
					UIUtils.shareSNSResult(v, true, completeType, jsonData.optString("usernick"), String.valueOf(userScore+userScorePlus), String.valueOf(oppScore+oppScorePus));
				}
				else
					UIUtils.shareSNSResult(v, true, jsonData.optString("competetype"), jsonData.optString("usernick"), String.valueOf(Integer.parseInt(jsonData.optString("pascore"))+Integer.parseInt(jsonData.optString("adscore"))), String.valueOf(Integer.parseInt(jsonData.optString("opponentpascore"))+Integer.parseInt(jsonData.optString("opponentadscore"))));
			}
			else
			{
	            // The add-friend state is detected by comparing the button label with the
	            // add-friend string that fillData sets; any other label shares the result.
	            if (shre_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.pa_text_btn_add_friend))) 
				{
					ArrayList<String> arrInput = new ArrayList<String>(); 
					arrInput.add(oppoUserno);
					arrInput.add("-1");
					UIController.getInstance().startCommand(303, arrInput);
				}
	            else
	            {
					if(isChallengeQueue)
					{
						String completeType = jsonData.optString("message");
						
			            if (completeType.equalsIgnoreCase("win")) {
			            	completeType = "1";
			            }
			            else if (completeType.equalsIgnoreCase("lose")) {
			            	completeType = "2";
			            }
			            else if (completeType.equalsIgnoreCase("draw")) {
			            	completeType = "3";
			            }
						
						UIUtils.shareSNSResult(v, true, completeType, jsonData.optString("opponentnick"), String.valueOf(userScore+userScorePlus), String.valueOf(oppScore+oppScorePus));
					}
					else
					{
						// Uses "competetype" when the key is present; otherwise the share passes
						// the raw "gameresult" string.
						String cpeteType;
						if(jsonData.has("competetype"))
							cpeteType = jsonData.optString("competetype");
						else
							cpeteType = jsonData.optString("gameresult");

						UIUtils.shareSNSResult(v, true, cpeteType, jsonData.optString("opponentnick"), String.valueOf(userScore+userScorePlus), String.valueOf(oppScore+oppScorePus));
					}
	            }
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returns true for every key, so no key event goes further. Only back closes the dialog
	    // and runs finalized.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        dismiss();
	        finalized();
	    }
	    return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Lifts the popup block set in init. It runs only while this dialog is still its own
		// dismiss listener.
		AppManager.setAvailableShowPopup(true);
	}
	
    /**
     * Runs after the exit button or the back key. If the challenge came from a game, it clears
     * that flag and finalizes the main activity. With active navigation 5 it releases the home
     * fragment and starts command 500. For notification results it starts command 100 only when
     * the app is not in the foreground. Every other case starts command 100.
     */
    private void finalized() {
        AppManager.isInChallengeProcess = false;
        
        if (comCTA!=null)
            comCTA.checkBeforeLeave();
        
        if (AppManager.isChallengeFromGame) {
            AppManager.isChallengeFromGame = false;
            if (PAMainActivity.instance != null) {
                PAMainActivity.instance.finalized(true);
            }
        }
        else {
            if (AppManager.getActiveNavigationInfo() == 5) {
                HomeFrgm.getInstance().release();
                UIController.getInstance().startCommand(500, null);
            }
            else if (isFromNotification) {
                if (!AppManager.isApplicationInForeground())
                    UIController.getInstance().startCommand(100, null);
            }
            else {
                UIController.getInstance().startCommand(100, null);
            }
        }
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// Performs the same popup release as onDismiss.
		AppManager.setAvailableShowPopup(true);
	}
}
