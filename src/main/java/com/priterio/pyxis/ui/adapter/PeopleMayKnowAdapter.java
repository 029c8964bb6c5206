/*
 * Shows a list of suggested users, sorted by user name ignoring case, and turns taps on a row into
 * controller commands. The constructor sorts the caller's list in place and keeps that same
 * reference. Because of this, setData can re-sort it after the caller changes it, then refresh the
 * view and post the optional callback through the ListView. getView binds each row and tags its
 * three clickable views with the row position. onClick reads that tag back to find the FriendData:
 * the request button starts command 303, and the photo or name starts command 307.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data.FriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * adapter for people may know in find friend
 *
 */
public class PeopleMayKnowAdapter extends ArrayAdapter<FriendData> implements View.OnClickListener {

    /**
     * Holds the same reference handed to the constructor and the superclass, so entries the caller
     * adds later are seen here.
     */
    private ArrayList<FriendData> mListData = null;
    /**
     * The constructor's textViewResourceId is used as the whole row layout, so it must contain the
     * three ids looked up in getView.
     */
    private int mLayout;
    boolean isPlayer = false;

    public PeopleMayKnowAdapter(Context context, int textViewResourceId, ArrayList<FriendData> objects, boolean isPlayer) {
        super(context, textViewResourceId, objects);
        // Sorts the caller's list in place with both names uppercased, so "bob" comes before
        // "Carl"; a plain compareTo would put "Carl" first. Every user name must be non-null for
        // this comparison.
        Collections.sort(objects, new Comparator<FriendData>() {

            @Override
            public int compare(FriendData object1, FriendData object2) {
                return object1.getUserName().toUpperCase().compareTo(object2.getUserName().toUpperCase());
            }

        });
        mListData = objects;
        mLayout = textViewResourceId;
        this.isPlayer = isPlayer;
    }

    @Override
    public int getCount() {
        // The row count comes straight from mListData, so it always matches the list that getView
        // and onClick index into.
        return mListData.size();
    }

    /**
     * Re-sorts with the same ordering as the constructor, because the caller may have added or
     * changed entries. The ListView is used only to post the callback.
     */
    public void setData(final ListView mGridView, final PAResposeHandler callback) {

        Collections.sort(mListData, new Comparator<FriendData>() {

            @Override
            public int compare(FriendData object1, FriendData object2) {
                return object1.getUserName().toUpperCase().compareTo(object2.getUserName().toUpperCase());
            }

        });

        this.notifyDataSetChanged();
        // Posting defers the callback to a later pass of the UI thread's message queue, so it runs
        // after this method returns. It always reports the fixed arguments 1 and null.
        mGridView.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(1, null);
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row brings its
        // ViewHolder back through the tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = mInflater.inflate(mLayout, null);
            holder.imgUserPhoto = (ImageView) v.findViewById(R.id.pa_fr_pmk_img_thumbnail);
            holder.txtUserName = (TextView) v.findViewById(R.id.pa_fr_pmk_txt_username);
            holder.imgRequestFriend = (ImageButton) v.findViewById(R.id.pa_fr_pmk_btn_requestfriend);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (mListData != null) {
            FriendData data = mListData.get(position);
            if (data != null) {
                ImageLoader.getInstance().displayImage(data.getUserImg(), holder.imgUserPhoto);
                holder.txtUserName.setText(data.getUserName());

                // The position tags are rewritten on every bind, because a recycled row may have
                // shown another item; onClick relies on them being current.
                holder.txtUserName.setTag(position);
                holder.imgUserPhoto.setTag(position);

                holder.imgRequestFriend.setTag(position);

                holder.txtUserName.setOnClickListener(this);
                holder.imgUserPhoto.setOnClickListener(this);
                holder.imgRequestFriend.setOnClickListener(this);

            }
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer set in getView, and it indexes mListData as it is at click
        // time.
        int position = (Integer) v.getTag();

        // get data from listview
        FriendData data = mListData.get(position);

        // The request sends the user number and the constant "17". The profile branch sends the
        // user number, the play flag, the friend flag and "17".
        if (v.getId() == R.id.pa_fr_pmk_btn_requestfriend) {
            // request friend
            ArrayList<String> params = new ArrayList<String>();
            params.add(data.getUserNo());
            params.add("17");
            UIController.getInstance().startCommand(303, params);
        } else if (v.getId() == R.id.pa_fr_pmk_img_thumbnail || v.getId() == R.id.pa_fr_pmk_txt_username) {
            // show user profile
            ArrayList<String> params = new ArrayList<String>();
            params.add(data.getUserNo());
            params.add(data.getIsPlay());
            params.add(data.getIsFriend());
            params.add("17");
            UIController.getInstance().startCommand(307, params);
        }
    }

    private static class ViewHolder {
        TextView txtUserName;
        ImageView imgUserPhoto;
        ImageButton imgRequestFriend;
    }

}
