/*
 * Shows another player's profile in a dialog: photo, name, weekly and overall win/play counts, the
 * last play time, a list of games played and a paged list of that player's friends. The
 * constructor sizes the window for the orientation, binds the views, wires the two lists to
 * adapters over this class's own lists and fills everything through fillData. fillData turns the
 * "isfriend" and "isplay" codes into the left and right action buttons, whose clicks send
 * UIController commands. updateRequestStatus later flips those buttons to pending. Scrolling to
 * the bottom asks the friends adapter for its next page.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.pyxis.ui.PAScrollViewEx;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.adapter.AppAdapter;
import com.priterio.pyxis.ui.adapter.PlayerFriendsAdapter;
import com.priterio.pyxis.ui.data.FriendData;
import com.priterio.pyxis.ui.data.PAGameData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game list and friend list are backed by lstApp and lstFriend, which fillData clears and
 * refills in place, so the adapters made in the constructor keep pointing at current data.
 */
public class UserProfileDialog extends Dialog {
    private ImageView imvPhoto;
    private TextView txtName;
    // left
    private TextView txtWin1;
    private TextView txtTotal1;
    // right
    private TextView txtWin2;
    private TextView txtTotal2;
    // last play day
    private TextView txtLastPlayDay;
    private LinearLayout btnLeft;
    private TextView txtLeft;
    private ImageView imgLeft;
    private View vMiddle;
    private LinearLayout btnRight;
    private TextView txtRight;
    private ImageView imgRight;
    private ListView lsvApp;
    ArrayList<PAGameData> lstApp;
    /**
     * Static, so it holds the "appuserno" of the most recently filled profile across every
     * instance of this dialog and is readable by other classes.
     */
    public static String friendno = "";
    /**
     * Read by the request-friend click handler when it is clicked, not when it is attached, so a
     * later fillData changes the value that handler sends.
     */
    public int startCpn = -1;
    private TextView txtFriendCount;
    private ListView lsvPlayerFriends;
    ArrayList<FriendData> lstFriend = null;
    private PlayerFriendsAdapter mPlayerFriendsAdapter = null;
    private PAScrollViewEx scrollView;

    public UserProfileDialog(Context context, JSONObject result) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // In landscape the window is sized from the visible display frame: height is 90% of it (a
        // 1080 px tall frame gives 972 px), and width is scaled by UIController's scale rate.
        if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            Rect displayRectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            getWindow().setLayout((int) (displayRectangle.width() * UIController.calculateScaleRate()), (int) (displayRectangle.height() * 0.9f));
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout1 =  inflater.inflate(R.layout.pa_fr_player_profile, null);
        setContentView(layout1);
        scrollView = (PAScrollViewEx) findViewById(R.id.pa_playerprofile_scrollview);
        scrollView.setOnScrollStoppedListener(new PAScrollViewEx.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                // The bottom is reached when scrollY is at least the content height minus the
                // viewport height; with a viewport of 800 and content of 2000, a scrollY of 1200
                // or more loads more friends.
                int iScrollViewHeight = scrollView.getHeight();
                int iScrollViewtotalHeight = scrollView.getChildAt(0).getHeight();

                // load the next page of friends once scrolled to the bottom
                if (iScrollViewtotalHeight - iScrollViewHeight <= scrollView.getScrollY()) {
                    addMoreResult();
                }

            }
        });
        // In portrait the inflated layout gets 15 dp side margins and 30 dp top and bottom
        // margins.
        if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            int margin = UIController.convertDpToPx(15);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin*2, margin, margin*2);
            layout1.setLayoutParams(lp);
            layout1.requestLayout();
        }
        this.findViewById(R.id.pa_fr_player_profile_btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
                UserProfileDialog.this.cancel();
            }
        });
        imvPhoto = (ImageView) findViewById(R.id.pa_fr_player_profile_imv_player);
        txtName = (TextView) findViewById(R.id.pa_fr_player_profile_txt_player_name);
        // left
        txtWin1 = (TextView) findViewById(R.id.pa_fr_player_profile_txt_player_win);
        txtTotal1 = (TextView) findViewById(R.id.pa_fr_player_profile_txt_player_totalplay);
        // right
        txtWin2 = (TextView) findViewById(R.id.pa_fr_player_profile_txt_player_win2);
        txtTotal2 = (TextView) findViewById(R.id.pa_fr_player_profile_txt_player_totalplay2);
        // last play day
        txtLastPlayDay = (TextView) findViewById(R.id.pa_fr_player_profile_txt_player_lastplay_day);
        btnLeft = (LinearLayout) findViewById(R.id.pa_fr_player_profile_lout_left);
        txtLeft = (TextView) findViewById(R.id.pa_fr_player_profile_txt_left);
        imgLeft = (ImageView) findViewById(R.id.pa_fr_player_profile_img_left);
        vMiddle = (View) findViewById(R.id.pa_fr_player_profile_lout_middle);
        btnRight = (LinearLayout) findViewById(R.id.pa_fr_player_profile_lout_right);
        txtRight = (TextView) findViewById(R.id.pa_fr_player_profile_txt_right);
        imgRight = (ImageView) findViewById(R.id.pa_fr_player_profile_img_right);
        lsvApp = (ListView) findViewById(R.id.pa_fr_player_profile_games_played_list);
        lstApp = new ArrayList<PAGameData>();
        // The adapter wraps lstApp itself, so fillData's in-place changes plus
        // notifyDataSetChanged are enough to refresh the list.
        AppAdapter aAdt = new AppAdapter(getContext(), -1, lstApp);
        lsvApp.setAdapter(aAdt);
        // player friend
        txtFriendCount = (TextView) findViewById(R.id.pa_fr_player_profile_txt_friendCount);
        lsvPlayerFriends = (ListView) findViewById(R.id.pa_fr_player_profile_lsv_friends);
        lstFriend = new ArrayList<FriendData>();
        mPlayerFriendsAdapter = new PlayerFriendsAdapter(context, -1, lstFriend);

        lsvPlayerFriends.setAdapter(mPlayerFriendsAdapter);
        // A marquee only scrolls while the TextView is selected, so long left-button labels scroll
        // instead of being cut.
        txtLeft.setSelected(true);
        txtLeft.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtLeft.setSingleLine(true);
        fillData(result);
        // Scrolls back to the top each time the dialog is shown, as the dialog may be shown again
        // after being scrolled down.
        this.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                scrollView.scrollTo(0,0);
            }
        });
    }

    /**
     * Reacts to a command reply: "requesting" disables the left button as pending, "inviting"
     * disables the right one. Matching ignores case, and a reply without "message" or with another
     * value changes nothing.
     */
    public void updateRequestStatus(JSONObject result) {
        if (result.has("message")) {
            String mes = result.optString("message");
            if(mes.equalsIgnoreCase("requesting")){
                imgLeft.setImageResource(R.drawable.common_bt_addfriend_pending);
                txtLeft.setText(getContext().getString(R.string.pa_text_pending));
                btnLeft.setEnabled(false);
            }
            if(mes.equalsIgnoreCase("inviting")){
                txtRight.setText(getContext().getString(R.string.pa_text_pending));
                imgRight.setImageResource(R.drawable.common_bt_addfriend_pending);
                btnRight.setEnabled(false);
            }
        }
    }

    /**
     * Can be called again on a shown dialog. Any exception while reading the JSON is swallowed, so
     * filling stops at that point, views already set keep their new values and the scroll still
     * returns to the top.
     */
    public void fillData(JSONObject result){
        // Both lists are emptied and the adapters told first, so rows from an earlier profile do
        // not stay on screen while the new data is read.
        lstApp.clear();
        lstFriend.clear();
        mPlayerFriendsAdapter.notifyDataSetChanged();
        ((AppAdapter) lsvApp.getAdapter()).notifyDataSetChanged();
        try {
            if (result.has("profile")) {
                JSONObject jProfile = result.getJSONObject("profile");
                if (jProfile != null) {

                    ImageLoader.getInstance().displayImage(jProfile.optString("userimg"), imvPhoto);
                    txtName.setText(jProfile.optString("nickname"));
                    // The trailing space is added to each count as displayed; a missing key gives
                    // optString's empty string, so the view shows just " ".
                    txtWin1.setText(jProfile.optString("weekwin")+" ");
                    txtTotal1.setText(jProfile.optString("totalweekplay")+" ");
                    txtWin2.setText(jProfile.optString("totalwin")+" ");
                    txtTotal2.setText(jProfile.optString("totalplay")+" ");
                    String dateInString = jProfile.optString("lastplaytime").trim()+ " ";

                    txtLastPlayDay.setText(dateInString);

                    final String frienduserno = jProfile.optString("userno");
                    final String friendappuserno = jProfile.optString("appuserno");
                    friendno = jProfile.optString("appuserno");
                    // optInt yields 0 when "startcomponent" is missing or not a number.
                    startCpn = jProfile.optInt("startcomponent");
                    String isFriend = jProfile.optString("isfriend");
                    // Visibility and enabled state are reset here because an earlier fill or
                    // updateRequestStatus may have hidden or disabled the left button.
                    vMiddle.setVisibility(View.VISIBLE);
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setEnabled(true);
                    // "isfriend" picks the left button: "0" sends command 303 with the user number
                    // and startCpn, "1" dismisses then sends 308, "2" shows pending and disables,
                    // "3" sends 304 with the app user number and user number, and any other value
                    // hides the button and the divider.
                    if(isFriend.equalsIgnoreCase("0")){
                        txtLeft.setText(getContext().getString(R.string.pa_text_btn_request_friend));
                        imgLeft.setImageResource(R.drawable.common_bt_myfriend_request);
                        btnLeft.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ArrayList<String> params = new ArrayList<String>();
                                params.add(frienduserno);
                                params.add(startCpn+"");
                                UIController.getInstance().startCommand(303, params);
                            }
                        });
                    } else if(isFriend.equalsIgnoreCase("1")){
                        imgLeft.setImageResource(R.drawable.common_bt_addfriend_del);
                        txtLeft.setText(getContext().getString(R.string.pa_text_delete_friend));
                        btnLeft.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                UserProfileDialog.this.dismiss();
                                ArrayList<String> params = new ArrayList<String>();
                                params.add(frienduserno);
                                UIController.getInstance().startCommand(308, params);
                            }
                        });
                    } else if(isFriend.equalsIgnoreCase("2")){
                        imgLeft.setImageResource(R.drawable.common_bt_addfriend_pending);
                        txtLeft.setText(getContext().getString(R.string.pa_text_pending));
                        // No listener is set here, so a listener from an earlier fill stays
                        // attached; disabling the button is what keeps it from firing.
                        btnLeft.setEnabled(false);
                    } else if(isFriend.equalsIgnoreCase("3")){
                        imgLeft.setImageResource(R.drawable.bt_icon_addfriend);
                        txtLeft.setText(getContext().getString(R.string.pa_text_btn_add_friend));
                        btnLeft.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ArrayList<String> params = new ArrayList<String>();
                                params.add(friendappuserno);
                                params.add(frienduserno);
                                UIController.getInstance().startCommand(304, params);
                            }
                        });
                    } else {
                        // The divider is hidden whenever either button is hidden, since it only
                        // separates the two.
                        btnLeft.setVisibility(View.GONE);
                        vMiddle.setVisibility(View.GONE);
                    }
                    String isPlay = jProfile.optString("isplay");// 0 : 녹화 게임 안함. 1 : 녹화 게임 함. 2 : 녹화 게임 인바이트 한적있음.
                    // Reset for the same reason as the left button: an earlier fill or invite
                    // reply may have disabled or hidden it.
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setEnabled(true);
                    // "0" sends command 306 with the user number, "1" dismisses then sends 801
                    // with the app user number, "2" shows pending and disables the button, and any
                    // other value hides it along with the divider.
                    if(isPlay.equalsIgnoreCase("0")){
                        txtRight.setText(getContext().getString(R.string.pa_text_btn_invite_app));
                        imgRight.setImageResource(R.drawable.common_bt_addfriend_invite);
                        btnRight.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ArrayList<String> params = new ArrayList<String>();
                                params.add(frienduserno);
                                UIController.getInstance().startCommand(306, params);
                            }
                        });
                    } else if(isPlay.equalsIgnoreCase("1")){
                        txtRight.setText(getContext().getString(R.string.pa_text_btn_challenge));
                        imgRight.setImageResource(R.drawable.bt_icon_challenge);
                        btnRight.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                UserProfileDialog.this.dismiss();
                                ArrayList<String> params = new ArrayList<String>();
                                params.add(friendappuserno);
                                UIController.getInstance().startCommand(801, params);
                            }
                        });
                    } else if(isPlay.equalsIgnoreCase("2")){
                        txtRight.setText(getContext().getString(R.string.pa_text_pending));
                        imgRight.setImageResource(R.drawable.common_bt_addfriend_pending);
                        btnRight.setEnabled(false);
                    } else {
                        vMiddle.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    }
                }
            }
            // When the reply has no "app" key, the games section keeps whatever visibility it had
            // before.
            if (result.has("app")) {
                JSONArray jApp = result.getJSONArray("app");
                if (jApp != null) {
                    int count = jApp.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject item = jApp.getJSONObject(i);
                        // Entries whose "appurl" is empty or only whitespace are skipped, so an
                        // item with "appurl": " " adds no row.
                        if (item.optString("appurl").trim().length() > 0) {
                            PAGameData gData = new PAGameData();
                            gData.setTitle(item.optString("apptitle"));
                            gData.setImage(item.optString("appthumbnail"));
                            gData.setUrl(item.optString("appurl"));
                            gData.setIsplay(item.optString("isplay"));
                            lstApp.add(gData);
                        }
                    }


                    // The section is shown only when at least one game with a URL was kept.
                    if (lstApp.size() > 0) {
                        ((AppAdapter) lsvApp.getAdapter()).notifyDataSetChanged();
                        this.findViewById(R.id.layout_played).setVisibility(View.VISIBLE);
                    } else {
                        this.findViewById(R.id.layout_played).setVisibility(View.GONE);
                    }
                }
            }
            if (result.has("friend")) {
                JSONArray jFriend = result.getJSONArray("friend");
                if (jFriend != null) {
                    int count = jFriend.length();
                    // Each entry is copied field by field; missing keys become empty strings
                    // through optString.
                    for (int i = 0; i < count; i++) {
                        JSONObject item = jFriend.getJSONObject(i);
                        FriendData fdata = new FriendData();
                        fdata.setUserNo(item.optString("userno"));
                        fdata.setAppUserNo(item.optString("appuserno"));
                        fdata.setUserName(item.optString("username"));
                        fdata.setUserImg(item.optString("userimg"));
                        fdata.setIsPlay(item.optString("isplay"));
                        fdata.setIsFriend(item.optString("isfriend"));
                        fdata.setIsNew(item.optString("isnew"));
                        lstFriend.add(fdata);
                    }
                    // The count shown is the number of entries in this reply, not a server total.
                    txtFriendCount.setText(String.valueOf(lstFriend.size()));
                    // findViewById searches the list's own children, so this is null unless the
                    // list currently holds a view with that id, such as a loading-more row.
                    View v = lsvPlayerFriends.findViewById(R.id.progressBarPALoadingMore);
                    if(v!=null) v.setVisibility(View.VISIBLE);
                    // The adapter is given the same list it already wraps, so the new rows appear
                    // after this notify.
                    mPlayerFriendsAdapter.setData(lstFriend);
                    mPlayerFriendsAdapter.notifyDataSetChanged();

                    // An empty "friend" array hides the friends section; a missing key leaves it
                    // as it was.
                    if (lstFriend.size() == 0) {
                        this.findViewById(R.id.layout_played_friend).setVisibility(View.GONE);
                    } else {
                        this.findViewById(R.id.layout_played_friend).setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {

        }
        scrollView.scrollTo(0,0);
    }

    /**
     * Called from the scroll-stopped listener when the bottom is reached. The spinner is shown
     * first and made INVISIBLE again, keeping its space, when nextPage() returns false.
     */
    public void addMoreResult(){
        View v = lsvPlayerFriends.findViewById(R.id.progressBarPALoadingMore);
        if(v!=null) v.setVisibility(View.VISIBLE);
        if(!mPlayerFriendsAdapter.nextPage()){
            if(v!=null) v.setVisibility(View.INVISIBLE);
        }
    }
}
