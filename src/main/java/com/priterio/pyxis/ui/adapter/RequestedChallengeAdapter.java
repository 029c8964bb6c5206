/*
 * Lists incoming challenge requests and lets the user accept or ignore each one. getView inflates
 * the caller's layout once per new row, wires the three buttons to this adapter and tags them with
 * the row position on each bind. onClick reads that position back. Either accept id starts command
 * 804 with the compete number. Ignore first shows a confirmation dialog, whose listener starts
 * command 807 with the notice number. setData swaps in a new list and refreshes the view.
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
import com.priterio.pyxis.ui.data.RequestedChallengeData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RequestedChallengeAdapter extends ArrayAdapter<RequestedChallengeData> implements View.OnClickListener {

    /**
     * getCount, getView and onClick read only this field, so the list last given to setData is
     * what the rows show.
     */
    private ArrayList<RequestedChallengeData> mListData = null;
    private int mLayout;
    private LayoutInflater mInflater;

    public RequestedChallengeAdapter(Context context, int layout, ArrayList<RequestedChallengeData> listData) {
        super(context, layout, listData);

        // The inflater is fetched once here rather than on every new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLayout = layout;

        // init list challenge
        mListData = listData;
    }

    /**
     * Keeps the given reference rather than copying it. notifyDataSetChanged makes the list view
     * call getCount and getView again.
     */
    public void setData(ArrayList<RequestedChallengeData> listData) {
        mListData = listData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag written in getView and indexes the current mListData.
        int position = (Integer) v.getTag();
        final RequestedChallengeData data = mListData.get(position);

        // Both accept ids lead to the same command with the challenge's compete number.
        if (v.getId() == R.id.pa_requested_challenge_row_btn_accept || v.getId() == R.id.pa_requested_challenge_row_btn_accept_view) {
            // accept challenge
            ArrayList<String> params = new ArrayList<String>();
            params.add(data.getCompeteNo());
            UIController.getInstance().startCommand(804, params);
        } else if (v.getId() == R.id.pa_requested_challenge_row_btn_ignore) {

            // delete challenge
            UIUtils.showConfirmDialog(getContext(), getContext().getString(R.string.pa_title_confirm), getContext().getString(
                    R.string.pa_msg_confirmdeletechallenge), getContext().getString(R.string.pa_text_yes), getContext().getString(
                    R.string.pa_text_no), new DialogInterface.OnClickListener() {

                // data is the captured row object, so the notice number is read from the tapped
                // item when the dialog answers.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ArrayList<String> params = new ArrayList<String>();
                    params.add(data.getNoticeNo());

                    UIController.getInstance().startCommand(807, params);
                }
            }, null);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        RequestedChallengeAdapterViewHolder holder;
        if (view == null) {
            holder = new RequestedChallengeAdapterViewHolder();
            view = mInflater.inflate(mLayout, null);

            holder.txtName = (TextView) view.findViewById(R.id.pa_requested_challenge_row_txt_username);
            holder.txtDes = (TextView) view.findViewById(R.id.pa_requested_challenge_row_txt_description);
            holder.imgThumbnail = (ImageView) view.findViewById(R.id.pa_requested_challenge_row_img_thumbnail);
            holder.btnAccept = (ImageButton) view.findViewById(R.id.pa_requested_challenge_row_btn_accept);
            // Listeners are attached only when a row is created, because the adapter is the same
            // for every position.
            holder.btnAccept.setOnClickListener(this);

            holder.btnIgnore = (ImageButton) view.findViewById(R.id.pa_requested_challenge_row_btn_ignore);
            holder.btnIgnore.setOnClickListener(this);

            holder.btnAccept_view = view.findViewById(R.id.pa_requested_challenge_row_btn_accept_view);
            holder.btnAccept_view.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (RequestedChallengeAdapterViewHolder) view.getTag();
        }

        if (mListData != null) {
            RequestedChallengeData mData = mListData.get(position);

            if (mData != null) {
                // show user nick
                holder.txtName.setText(mData.getUserNick());
                // show description
                holder.txtDes.setText(R.string.pa_text_awaiting_to_accept);

                // download and show image
                ImageLoader.getInstance().displayImage(mData.getUserImg(), holder.imgThumbnail);

                // set tag for click functions
                holder.btnAccept.setTag(position);
                // The tags are rewritten on each bind, since a recycled row may have shown another
                // challenge; onClick depends on them.
                holder.btnIgnore.setTag(position);

                holder.btnAccept_view.setTag(position);
            }
        }

        return view;
    }

    /**
     * Caches one row's views in the row's tag; the two accept entries are kept apart because they
     * have different view types.
     */
    private static class RequestedChallengeAdapterViewHolder {
        ImageButton btnAccept, btnIgnore;
        View btnAccept_view;
        TextView txtName, txtDes;
        ImageView imgThumbnail;
    }
}
