/*
 * Lists incoming friend requests with photo, name and registration date, and sends accept or
 * reject commands for them. A single onClickHandler serves both buttons of every row: getView tags
 * each button with its position, and the handler reads that tag to index mListData. Accept starts
 * command 304 at once with the friend's app user number and user number. Ignore asks for
 * confirmation and then starts command 305. setData replaces the list and refreshes the view.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data.RequestedFriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RequestedFriendsAdapter extends ArrayAdapter<RequestedFriendData> {

    /**
     * This is the list that getCount, getView and onClickHandler read; setData replaces the
     * reference.
     */
    private ArrayList<RequestedFriendData> mListData = null;
    private int mLayout;
    private LayoutInflater mInflater;

    public RequestedFriendsAdapter(Context context, int layout, ArrayList<RequestedFriendData> listData) {
        super(context, layout, listData);

        // The inflater is fetched once and reused for every new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLayout = layout;

        // init list of friend requests
        mListData = listData;
    }

    /**
     * Does not copy the list; notifyDataSetChanged makes the view ask getCount and getView again.
     */
    public void setData(ArrayList<RequestedFriendData> data) {
        mListData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    /**
     * One listener instance is shared by all rows. As a field initializer it is created before the
     * constructor body runs, so it exists before getView is first called.
     */
    View.OnClickListener onClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ignore branch reads the notice number before showing the dialog, so a later
            // setData does not change which request the dialog rejects.
            final int position = (Integer) v.getTag();

            if (v.getId() == R.id.pa_fr_requested_friends_row_btn_accept) {
                // accept friend
                ArrayList<String> params = new ArrayList<String>();
                // Accept reads the item at click time, so the position indexes whatever list
                // setData last supplied.
                params.add(mListData.get(position).getFriendAppUserNo());
                params.add(mListData.get(position).getFriendUserNo());

                UIController.getInstance().startCommand(304, params);
            } else if (v.getId() == R.id.pa_fr_requested_friends_row_btn_ignore) {
                final String noticeNo = mListData.get(position).getNoticeNo();

                UIUtils.showConfirmDialog(getContext(), getContext().getString(R.string.pa_title_confirm), getContext().getString(
                        R.string.pa_msg_confirmdeleterequestfriend), getContext().getString(R.string.pa_text_yes), getContext()
                        .getString(R.string.pa_text_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // reject friend
                        ArrayList<String> params = new ArrayList<String>();
                        // The notice number was fixed when the button was tapped, even if the
                        // dialog is answered later.
                        params.add(noticeNo);

                        UIController.getInstance().startCommand(305, params);
                    }
                }, null);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // A new row is inflated and its views are found once; a recycled row reuses its
            // ViewHolder from the tag.
            view = mInflater.inflate(mLayout, null);

            holder.imgUserPhoto = (ImageView) view.findViewById(R.id.pa_fr_requested_friends_row_img_thumbnail);

            holder.txtUserName = (TextView) view.findViewById(R.id.pa_fr_requested_friends_row_txt_username);
            holder.txtDes = (TextView) view.findViewById(R.id.pa_fr_requested_friends_row_txt_description);

            holder.btnAccept = (ImageButton) view.findViewById(R.id.pa_fr_requested_friends_row_btn_accept);
            holder.btnIgnore = (ImageButton) view.findViewById(R.id.pa_fr_requested_friends_row_btn_ignore);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (mListData != null) {
            RequestedFriendData data = mListData.get(position);

            if (data != null) {

                // show user image
                ImageLoader.getInstance().displayImage(data.getUserImg(), holder.imgUserPhoto);

                holder.txtUserName.setText(data.getUserName());
                // The description line shows the request's registration date string as given.
                holder.txtDes.setText(data.getRegistDate());

                // Tags are rewritten on every bind because recycled rows change position. The
                // listener is set each time, but it is always the same handler.
                holder.btnAccept.setTag(position);
                holder.btnAccept.setOnClickListener(onClickHandler);

                holder.btnIgnore.setTag(position);
                holder.btnIgnore.setOnClickListener(onClickHandler);
            }
        }

        return view;
    }

    private static class ViewHolder {
        TextView txtUserName, txtDes;
        ImageButton btnAccept, btnIgnore;
        ImageView imgUserPhoto;
    }

}
