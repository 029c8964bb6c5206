/*
 * Lets the user pick a new avatar from a grid and sends the choice to the platform library. The
 * constructor builds a full-screen window with no title, fills the grid from AvatarAdapter and
 * wires the confirm and exit controls. The optional public callback is told about a successful
 * change. Construction clears the AppManager popup-available flag and dismissal restores it, so
 * each built dialog should end in cancel or dismiss. Skin colors from PASDK are applied when a
 * skin is present.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pocketarena.models.SetMyAvatarModel;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.adapter.AvatarAdapter;

import org.json.JSONObject;

public class UpdateAvatarDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private RelativeLayout btn_cover_exit;
    /**
     * Set by the caller after construction. When it is non-null it receives code 100 with null
     * data after a successful avatar change.
     */
    public PAResposeHandler callback;
    private ImageView btnExit;
    EditText myName;
    AvatarAdapter avatarAdapter;

     public UpdateAvatarDialog(Context context, String data){
          super(context);
          setCanceledOnTouchOutside(false);
          // Window features have to be requested before setContentView adds the content, so this
          // order must be kept.
          getWindow().requestFeature(Window.FEATURE_NO_TITLE);
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          setContentView(R.layout.pa_dialog_update_avatar);	
          AppManager.setAvailableShowPopup(false);			
          setOnDismissListener(this);

          //List Avatar
          GridView grid = (GridView) findViewById(R.id.gridViewAvatar);
          avatarAdapter = new AvatarAdapter(getContext());
          grid.setAdapter(avatarAdapter);

          View challengeButton = findViewById(R.id.pa_dialog_challenge_button);
          challengeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Change Avatar
                    SetMyAvatarModel data = new SetMyAvatarModel();
                    data.avatarno = avatarAdapter.getSelectedAvatar();
                    // Nothing is sent and the dialog stays open when no avatar is selected in the
                    // grid.
                    if(data.avatarno == null) {
                        return;
                    }
                    PAPlatformLib.getInstance().setMyAvatar(new PAResposeHandler() {
                        
                        @Override
                        public void onCompleted(int returnCode, JSONObject data) {
                            // Success requires the response's returncode to equal the string
                            // "100". Only then is the user's image updated to the selected
                            // avatar's URL and the callback notified.
                            if (data.opt("returncode").equals("100")) {
                                PAUserInfo.getInstance().setUserImg(avatarAdapter.getSelectedAvatarUrl());
                                if(callback != null) {
                                    callback.onCompleted(100, null);
                                }
                            }
                            // The dialog closes after every response, successful or not.
                            UpdateAvatarDialog.this.cancel();
                        }
                    }, data);
                }
          });
          btn_cover_exit = (RelativeLayout) findViewById(R.id.button_cover_exit);
          btn_cover_exit.setOnClickListener(this);

          btnExit = (ImageView) findViewById(R.id.pa_dialog_random_challenge_btn_exit);			
          btnExit.setOnClickListener(this);

          // Skinning is optional, and each view is null-checked, so a layout without one of these
          // views still works.
          PASkinCommon skin = PASDK.getSkinCommon();
          if(skin != null) {
              LinearLayout l = (LinearLayout) findViewById(R.id.linearDialog);
              if(l != null) {
                  l.setBackgroundColor(skin.getDialogBackgroundColor());
              }
              l = (LinearLayout) findViewById(R.id.linearDialogBg);
              if(l != null) {
                  l.setBackgroundColor(skin.getDialogTitleBackgroundColor());
              }
              TextView text = (TextView) findViewById(R.id.ttvDialogTitle);
              if(text != null) {
                  text.setTextColor(skin.getDialogTitleTextColor());
              }
          }
     }

     @Override
     public void onClick(View v) {
          // The cover area and the exit icon both cancel the dialog.
          if(v.getId() == btnExit.getId() || v.getId() == btn_cover_exit.getId()){
               cancel();
          }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          // Back cancels the dialog, and returning true consumes every key, so no other key
          // reaches the default dialog handling.
          if(keyCode == KeyEvent.KEYCODE_BACK){
               cancel();
          }
          return true;
     }

     @Override
     public void onCancel(DialogInterface dialog) {
          AppManager.setAvailableShowPopup(true);					
     }

     @Override
     public void onDismiss(DialogInterface dialog) {
          // cancel() ends in dismissal, so this registered listener restores the popup flag for
          // both the exit controls and the back key.
          AppManager.setAvailableShowPopup(true);	
     }
}
