/*
 * Lists contacts that can be invited, either email entries or social-network entries, each with an
 * invite button shown only while not yet invited. The account type set through setAccountType
 * selects which command UIController runs when that button is tapped. Entries appended with add go
 * into the inherited data source and become visible only after notifyUpdate passes that source
 * back to setData; clear empties both lists.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data.PAFriendInviteData;
import com.priterio.pyxis.ui.data.PAFriendInviteEmailData;
import com.priterio.pyxis.ui.data.PAFriendInviteSNSData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PAFriendInviteAdapter extends PageBaseAdapter<PAFriendInviteData> {
	
	private static class InviteViewHolder {
		ImageView img;
		TextView txtName;
		TextView txtEmail;
		ImageButton btnInvite;
	}
	
	/**
	 * Stays -1 until setAccountType is called, which falls to the default invite command.
	 */
	private int currentAccountType = -1;
	
	/**
	 * One listener shared by every row's button; the position in the view's tag picks the entry.
	 * Email entries are identified by address, and every other entry is cast to SNS data and
	 * identified by its unique id.
	 */
	private View.OnClickListener btnInviteOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			PAFriendInviteData item = getItem(position);
			String uniqueId;
			if (item instanceof PAFriendInviteEmailData)
				uniqueId = ((PAFriendInviteEmailData) item).getUseremail();
			else
				uniqueId = ((PAFriendInviteSNSData) item).getUniqueid();
				
			ArrayList<String> param = new ArrayList<String>();
			param.add(uniqueId);
			param.add(String.valueOf(position));
			
			// Types 2, 3, 4 and 5 map to commands 313, 314, 315 and 319; anything else, including
			// the initial -1, sends 316. Both carry the unique id and the row position.
			if( currentAccountType == 2 ){
				UIController.getInstance().startCommand(313, param);
			} else if( currentAccountType == 3 ){
				UIController.getInstance().startCommand(314, param);
			} else if( currentAccountType == 4 ){
				UIController.getInstance().startCommand(315, param);
			} else if( currentAccountType == 5 ){
				UIController.getInstance().startCommand(319, param);
			} else {
				UIController.getInstance().startCommand(316, param);
			}
		}
	};

	public PAFriendInviteAdapter(Context context, int textViewResourceId,
			ArrayList<PAFriendInviteData> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public PAFriendInviteData getItem(int pos) 
	{
		// Returns null for positions past the end of the visible list instead of throwing.
		if( mListData != null && pos < mListData.size() )
			return mListData.get(pos);
		return null;
	}
	
	public void clear() {
		if( mDataSource != null ) {
			this.mDataSource.clear();
		}
		if( mListData != null ) {
			this.mListData.clear();
		}
		// Paging restarts at the first page and the emptied list is redrawn.
		page = 1;
		notifyDataSetChanged();
	}
	
	public void add(PAFriendInviteData data) {
		// Only the source list grows; notifyUpdate must be called to rebuild what the list shows.
		if( mDataSource != null ) {
			this.mDataSource.add(data);
		}
	}
	
	public void notifyUpdate(){
		setData(mDataSource);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder;
		View v = convertView;
		
		if(convertView == null) {
			holder = new InviteViewHolder();
						
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			// Always inflates the fixed invite row layout.
			v = inflater.inflate(R.layout.pa_findfriend_invite_row, null);
			
			holder.img = (ImageView)v.findViewById(R.id.frgm_findfriend_invite_img);
			holder.txtName = (TextView)v.findViewById(R.id.frgm_findfriend_invite_txt_name);
			holder.txtEmail = (TextView)v.findViewById(R.id.frgm_findfriend_invite_txt_email);
			holder.btnInvite = (ImageButton)v.findViewById(R.id.frgm_findfriend_invite_btn_invite);
			
			// The listener is attached once per inflated row; on reuse only the position tag is
			// refreshed, so the shared listener still reads the row's current position.
			holder.btnInvite.setTag(Integer.valueOf(position));
			holder.btnInvite.setOnClickListener(btnInviteOnClick);
			v.setTag(holder);
			
		} else {
			holder = (InviteViewHolder) convertView.getTag();
			holder.btnInvite.setTag(Integer.valueOf(position));
		}					
		
		PAFriendInviteData item = getItem(position);
		holder.txtName.setText(item.getUsername());
		// Only isinvite "0" shows the button; any other value hides it.
		if ( item.getIsinvite().equals( "0" ) )
			holder.btnInvite.setVisibility(View.VISIBLE);
		else
			holder.btnInvite.setVisibility(View.GONE);
		
		// Email entries show the address and hide the picture; SNS entries hide the email line and
		// load their picture instead.
		if( item instanceof PAFriendInviteEmailData ) {
			holder.txtEmail.setText( ((PAFriendInviteEmailData)item).getUseremail() );
			holder.txtEmail.setVisibility( View.VISIBLE );
			holder.img.setVisibility( View.GONE );
		} else if( item instanceof PAFriendInviteSNSData ) {
			holder.txtEmail.setVisibility( View.GONE );
			
			ImageLoader.getInstance().displayImage(((PAFriendInviteSNSData)item).getUserimage(), holder.img );
			holder.img.setVisibility( View.VISIBLE );
		}
		
		return v;
	}		
	
	public void setAccountType(int accountType){
		this.currentAccountType = accountType;
	}
}
