/*
 * Builds a full-screen popup that lists reward tasks from GameInfoData. Entries of type "1" become
 * rows that launch a bonus game in PAPlayBmgActivity, and entries of type "2" become video-ad rows
 * shown through VideoAdsController. Completing a task ticks its row, adds its reward to the static
 * adScore and appends its number to clickAdNumber. Closing through the exit buttons or Back runs
 * dialogClose, which adds the pending score to the challenge result's adscore, sends command 822
 * with the task numbers and clears the completion flags kept in PAMainActivity. The constructor
 * blocks other popups through AppManager until the dialog is dismissed.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.ads.IVideoViewComplete;
import com.priterio.pyxis.platformlib.ads.VideoAdsController;
import com.priterio.pyxis.platformlib.data3.BMGInfoData;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.PAPlayBmgActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class BoostScoreDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Points at the most recently constructed dialog; it is set in the constructor and not cleared
     * here.
     */
    public static BoostScoreDialog instance;
    private LinearLayout mParent;
    private ImageView btnExit;
    private RelativeLayout btn_cover_exit;
    /**
     * Static, so rewards earned in task callbacks build up across instances until dialogClose adds
     * them to the challenge result and resets this to zero.
     */
    private static int adScore = 0;
    /**
     * Numbers of the tasks completed since the last close, each followed by a pipe, e.g. "2|3|"
     * after tasks 2 and 3. It is sent as the single parameter of command 822 and then emptied.
     */
    private static String clickAdNumber = "";
    /**
     * Field initializers run after super(context), so dpToPx can already read the display metrics
     * here; thumbnail corners get a 15 dp radius.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(dpToPx(15))).build();
    View pa_dialog_container;

    public BoostScoreDialog(Context context) {
        super(context);
        instance = this;

        // Only the exit controls and Back close the dialog; touches outside it are ignored.
        this.setCanceledOnTouchOutside(false);

        // Set dialog props
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent window background leaves only the layout's own panels visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.pa_dialog_boost_score_v3);

        // Popups stay blocked while this dialog is open; onDismiss sets availability back to true.
        AppManager.setAvailableShowPopup(false);
        setOnDismissListener(this);

        pa_dialog_container = findViewById(R.id.pa_dialog_container);
        mParent = (LinearLayout) findViewById(R.id.pa_scroll_container);
        btn_cover_exit = (RelativeLayout)findViewById(R.id.button_cover_exit);
        btn_cover_exit.setOnClickListener(this);
        btnExit = (ImageView) findViewById(R.id.pa_dialog_random_challenge_btn_exit);
        btnExit.setOnClickListener(this);

        // Skin colours are optional: with no skin, or when a view is absent from the layout, the
        // layout's defaults stay.
        PASkinCommon skin = PASDK.getSkinCommon();
        if(skin!=null) {
            LinearLayout linearDialog = (LinearLayout) findViewById(R.id.linearDialog);
            if (linearDialog != null) {
                linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());
            }
            LinearLayout linearTitle = (LinearLayout) findViewById(R.id.linearDialogBg);
            if (linearTitle != null) {
                linearTitle.setBackgroundColor(skin.getDialogTitleBackgroundColor());
            }
            TextView dialogTitle = (TextView) findViewById(R.id.ttvDialogTitle);
            if (dialogTitle != null) {
                dialogTitle.setTextColor(skin.getDialogTitleTextColor());
            }
        }

        // Runs last because rows are added to mParent, which must already have been found.
        fillData();
    }


    /**
     * Adds one row for each entry whose bmgtype is "1" or "2"; other or null types are skipped. If
     * no row results, for example when every video ad is filtered out, the dialog hides its
     * container and closes at once. That close still settles the score and sends command 822.
     */
    public void fillData() {
        BMGInfoData[] bmginfo = GameInfoData.getInstance().getBmginfo();
        for (BMGInfoData data : bmginfo) {
            String bmgtype = data.getBmgtype();
            if (bmgtype != null && bmgtype.equals("1")) {
                renderBMGGame(data);
            } else if (bmgtype != null && bmgtype.equals("2")) {
                renderVideoAd(data);
            }
        }
        if (mParent.getChildCount() < 1) {
            pa_dialog_container.setVisibility(View.GONE);
            dialogClose();
        }
    }

    /**
     * Scales by the horizontal dots per inch over the 160 dpi baseline, e.g. 15 dp at an xdpi of
     * 320 gives Math.round(15 * 2.0) = 30 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }


    /**
     * Inflates a game row with thumbnail, title and reward text. A null tag on the play icon means
     * the game is not yet completed, and only then does a tap open it.
     */
    void renderBMGGame(final BMGInfoData data) {
        // Render  row
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_bmg_row_layout_v3, null);

        ImageView thumb = (ImageView) v.findViewById(R.id.iv_bmg_thumb);
        ImageLoader.getInstance().displayImage(data.getThumbnail(), thumb, options);

        TextView title = (TextView) v.findViewById(R.id.pa_bmg_game_title);
        title.setText(data.getBmgtitle());

        TextView rwscore = (TextView) v.findViewById(R.id.textViewRewardScore);
        rwscore.setText(data.getRewardscore() + " score");

        final ImageView btnPlayBmg = (ImageView) v.findViewById(R.id.iv_play_bmg);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnPlayBmg.getTag() == null) {
                    Intent intent = new Intent(getContext(), PAPlayBmgActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Bmgurl", data.getBmgurl());
                    // The reward score must parse as an int; PAPlayBmgActivity receives it
                    // together with the game URL.
                    bundle.putInt("STATIC_AD_SCORE", Integer.parseInt(data.getRewardscore()));
                    intent.putExtras(bundle);
                    // The callback is handed over through a static field of PAPlayBmgActivity
                    // before the activity starts, so tapping another row replaces it.
                    PAPlayBmgActivity.iVideoViewComplete = new IVideoViewComplete() {
                        @Override
                        public void onVideoViewComplete(int returncode) {
                            // Only code 0 marks the row done and adds the reward.
                            if (returncode == 0) {
                                PAMainActivity.isGameComplete = true;
                                // Once the tag is set, further taps on this row do nothing.
                                btnPlayBmg.setTag(1);
                                btnPlayBmg.setImageResource(R.drawable.icon_confirm);
                                adScore += Integer.parseInt(data.getRewardscore());
                                clickAdNumber += data.getBmgno() + "|";
                            }
                        }
                    };
                    PAMainActivity.instance.startActivity(intent);
                }
            }
        });

        // Applied before the row is added, so a game that is already completed shows as ticked and
        // locked.
        CompleteCheckGame(data, btnPlayBmg);
        mParent.addView(v);
    }

    /**
     * PAMainActivity.isGameComplete is a single flag for all type "1" rows, so once any game
     * completes, every game row rendered afterward is ticked.
     */
    public void CompleteCheckGame(BMGInfoData data, ImageView view)
    {
        if(data.getBmgtype().equals("1") && PAMainActivity.isGameComplete)
        {
            view.setTag(1);
            view.setImageResource(R.drawable.icon_confirm);
        }
    }

    /**
     * bmgno "2" follows isAdColonyViewComplete and "3" follows isUnityViewComplete; video rows
     * with any other number are never ticked here.
     */
    public void CompleteCheckVideo(BMGInfoData data, ImageView view)
    {
        if(data.getBmgtype().equals("2") && data.getBmgno().equals("2") && PAMainActivity.isAdColonyViewComplete)
        {
            view.setTag(1);
            view.setImageResource(R.drawable.icon_confirm);
        }
        if(data.getBmgtype().equals("2") && data.getBmgno().equals("3") && PAMainActivity.isUnityViewComplete)
        {
            view.setTag(1);
            view.setImageResource(R.drawable.icon_confirm);
        }
    }

    void renderVideoAd(final BMGInfoData data) {

        // Rows without a number are dropped before the ready check, which needs the number.
        final String no = data.getBmgno();
        if (no == null)
            return;
        // A ready ad is always shown; otherwise the row depends on the completion flags
        if (!(((!data.getBmgno().equals("2") || PAMainActivity.isAdColonyViewComplete)
                && (!data.getBmgno().equals("3") || PAMainActivity.isUnityViewComplete)
                && !data.getBmgno().equals("4") && !data.getBmgno().equals("5"))
                || VideoAdsController.getInstance().isAdReady(no))) {
            // Traced: number "2" with no AdColony completion and no ready ad is skipped, and once
            // completed it is shown ticked. "4" and "5" appear only when their ad is ready, and a
            // number such as "6" always passes.
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_bmg_video_row, null);

        TextView rwscore = (TextView) v.findViewById(R.id.textViewRewardScore);
        rwscore.setText(data.getRewardscore() + " score");

        final ImageView btnWatchVideo = (ImageView) v.findViewById(R.id.iv_watch_video);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("mvt", "Show " + no);
                // A ticked row ignores taps; an unticked one asks VideoAdsController to show ad no
                // with a completion callback.
                if (btnWatchVideo.getTag() == null) {
                    VideoAdsController.getInstance().show(PAMainActivity.instance, no, new IVideoViewComplete() {
                        @Override
                        public void onVideoViewComplete(int returncode) {
                            // The config refresh runs for every return code.
                            PAMainActivity.instance.updateConfig();
                            // Code 1 sets the AdColony flag and code 2 sets the Unity flag,
                            // whichever row was tapped; both codes tick this row.
                            if (returncode == 1) {
                                PAMainActivity.isAdColonyViewComplete = true;
                                btnWatchVideo.setTag(1);
                                btnWatchVideo.setImageResource(R.drawable.icon_confirm);
                            }
                            if (returncode == 2) {
                                PAMainActivity.isUnityViewComplete = true;
                                btnWatchVideo.setTag(1);
                                btnWatchVideo.setImageResource(R.drawable.icon_confirm);
                            }
                            // The reward and task number are added for any return code, not only 1
                            // or 2.
                            adScore += Integer.parseInt(data.getRewardscore());
                            clickAdNumber += data.getBmgno() + "|";
                        }
                    });
                }
            }
        });

        // Ticks the row up front when the completion flag for its number is already set.
        CompleteCheckVideo(data, btnWatchVideo);
        mParent.addView(v);
    }

    @Override
    public void onClick(View v) {
        // Both the exit icon and the cover around it close the dialog.
        if (v.getId() == btnExit.getId() || v.getId() == btn_cover_exit.getId()) {
            dialogClose();
        }
    }

    /**
     * Settles the session. The stored adscore string is parsed, with an unparsable or null value
     * counting as 0, and the static adScore is added to it: "30" plus 20 gives "50". The static
     * counters are then cleared so a later dialog starts from zero.
     */
    public void dialogClose()
    {
        cancel();
        int score = 0;
        try {
            score = Integer.parseInt(PAPlatformLib.getInstance().challengeResultModel.adscore);
        } catch (Exception ex) {
        }
        score += adScore;
        adScore = 0;


        PAPlatformLib.getInstance().challengeResultModel.adscore = "" + score;

        ArrayList<String> params = new ArrayList<String>();
        params.add(clickAdNumber);
        clickAdNumber = "";
        // Command 822 gets one parameter, the pipe-separated task numbers; the field is emptied
        // before the call, so a repeated close does not send them twice.
        UIController.getInstance().startCommand(822, params);

        PAMainActivity.isboostpopup = false;
        // Clearing the completion flags means rows in the next dialog start unticked until later
        // callbacks set the flags again.
        resetCompleteData();
        // dismiss triggers onDismiss, which lifts the popup block set in the constructor.
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through dialogClose, so the score is settled instead of the dialog merely
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogClose();
            return true;
        }
        // Only Back is consumed; other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void finalized() {
        AppManager.isInChallengeProcess = false;
        if (AppManager.isChallengeFromGame) {
            AppManager.isChallengeFromGame = false;
            if (PAMainActivity.instance != null) {
                PAMainActivity.instance.finalized(true);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PAMainActivity.isboostpopup = false;
        AppManager.setAvailableShowPopup(true);
    }

    /**
     * Registered in the constructor, so every dismissal, including the one at the end of
     * dialogClose, clears the boost-popup flag and lets AppManager show popups again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        PAMainActivity.isboostpopup = false;
        AppManager.setAvailableShowPopup(true);
    }

    /**
     * Clears the three completion flags that CompleteCheckGame and CompleteCheckVideo read.
     */
    public void resetCompleteData()
    {
        PAMainActivity.isGameComplete = false;
        PAMainActivity.isAdColonyViewComplete = false;
        PAMainActivity.isUnityViewComplete = false;
    }
}
