/*
 * Lists apps that friends are playing. Each row shows the app title, its thumbnail, the image of
 * the first friend in listFriendDoGame, a count of those friends and a download button. mListData
 * holds the rows and can be swapped through setData, which refreshes the view. getView tags each
 * button with its position, and onClick uses that tag to open the row's friendAppURL in a viewer.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.data.AppData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GameMyFriendDoingAdapter extends ArrayAdapter<AppData> implements  View.OnClickListener
{

    private ArrayList<AppData> mListData = null;
    private LayoutInflater mInflater = null;
    /* layout resource used to inflate rows */
    private int mLayout = 0;  
    /**
     * -1 until setCurrentComponent is called; nothing in this class reads it.
     */
    private int currentComponent=-1;
    
    public GameMyFriendDoingAdapter(Context context, int layout, ArrayList<AppData> objects) {
        super(context, layout, objects);
        
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = layout;
        mListData = objects;
    }
        
    public void setCurrentComponent (int currentComponent)
	{
		this.currentComponent=currentComponent;
	}
	
    /**
     * getView, onClick and getCount read this list, so the row count follows the new list.
     */
    public void setData(ArrayList<AppData> objects)
    {
     	 mListData = objects;
    	 notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Reports 0 when no list is set, so a null list passed to setData shows as empty.
        return mListData != null ? mListData.size() : 0;
    }
	
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	LeaderboardListAdapterViewHolder holder =null;
        if (convertView == null)
        {        	  
        	holder= new LeaderboardListAdapterViewHolder();   
            convertView = mInflater.inflate(mLayout, null);
            holder.appTitle = (TextView) convertView.findViewById(R.id.app_title);
            holder.appicon = (ImageView) convertView.findViewById(R.id.app_image);
            holder.myfriend = (ImageView) convertView.findViewById(R.id.myfriend);
            holder.totalFriend    = (TextView) convertView.findViewById(R.id.total_friend);  
            holder.download= (ImageButton)convertView.findViewById(R.id.btn_download);
            // One listener, the adapter itself, serves all buttons; it is attached only when a row
            // is created.
            holder.download.setOnClickListener(this);
            convertView.setTag(holder);
        }
        else				
		{
        	 holder=(LeaderboardListAdapterViewHolder)convertView.getTag();
        } 
         
        if (mListData != null)
        {
            AppData mData = mListData.get(position);
            if (mData != null) {
                holder.appTitle.setText(mData.friendAppTitle);
                // The friend count is passed as the format argument of the
                // pa_text_num_friend_playing_on string.
                holder.totalFriend.setText(getContext().getString(R.string.pa_text_num_friend_playing_on, mData.listFriendDoGame.size()));
                ImageLoader.getInstance().displayImage(mData.friendAppThumbnail, holder.appicon);
                
                // Tagged on every bind, since a recycled row's button must point at the position
                // it shows now.
                holder.download.setTag(position);
				if (mData.listFriendDoGame != null && mData.listFriendDoGame.size() > 0)
				{
                    ImageLoader.getInstance().displayImage(mData.listFriendDoGame.get(0).friendUserImg, holder.myfriend);                    
				}             
                
            }
        }
		       
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
    	// The adapter is the click listener, so the id is checked; only the download button is
    	// handled.
    	if(v.getId()==R.id.btn_download){
    		int pos=(Integer)v.getTag();
    		// mListData is read at click time, so the position refers to the list current then.
    		AppData mData = mListData.get(pos);
    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mData.friendAppURL)); 
			getContext().startActivity(browserIntent); 
    	}
    }
    
    private class LeaderboardListAdapterViewHolder
    {
        TextView appTitle;
        ImageView appicon;
        TextView totalFriend;
        ImageView myfriend;
        ImageButton download;
    }

}
