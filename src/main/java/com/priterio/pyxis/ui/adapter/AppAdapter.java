/*
 * Binds PAGameData items to rows with a title, a thumbnail loaded through ImageLoader and one
 * action button, and handles that button's clicks. getView stores each row's position on its
 * button, and onClick reads it back to find the item. An item flagged "1" is looked up among
 * installed packages by the name after "id=" in its URL: it is launched, opens a profile command
 * if it is this app, or a confirm dialog offers its URL; other items open their URL directly.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.priterio.pyxis.ui.data.PAGameData;
import com.priterio.pyxis.ui.popup.UserProfileDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends ArrayAdapter<PAGameData> implements View.OnClickListener
{

	 public AppAdapter(Context context, int textViewResourceId,List<PAGameData> objects) {
		    super(context, textViewResourceId, objects);
		  }	

	 @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		 
	   View v = convertView;
	   ViewHolder holder;
	   // A null convertView means there is no row to recycle, so one is inflated and its views are
	   // cached in a ViewHolder on the row's tag; recycled rows reuse that holder.
	   if (v == null) {
			holder=new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			v = mInflater.inflate(R.layout.pa_fr_player_profile_games_played_row , null); 
			holder.txtName = (TextView) v.findViewById(R.id.pa_player_profile_playedgame_txt_gamename);
			holder.imgThumbnail=(ImageView) v.findViewById(R.id.pa_player_profile_playedgame_imv);
			holder.btnAction=(ImageButton) v.findViewById(R.id.pa_player_profile_playedgame_imv_action);
			// The adapter itself listens to every row's button, so the listener is set only when a
			// row is created; onClick tells rows apart by the position tag set below.
			holder.btnAction.setOnClickListener(this);

			v.setTag(holder);
	   }  
		else {
			holder=(ViewHolder)v.getTag();
		} 
	   // recycled rows must point at their current position
	   holder.btnAction.setTag(Integer.valueOf(position));
	   
	   PAGameData p = getItem(position);
	   holder.txtName.setText(p.getTitle());
	   ImageLoader.getInstance().displayImage(p.getImage(), holder.imgThumbnail);	   
	   
	   // Flag "1" (compared ignoring case) shows the challenge icon and matches the install-check
	   // branch in onClick; any other value shows the download icon.
	   if(p.getIsplay().equalsIgnoreCase("1")){		   
		   holder.btnAction.setImageResource(R.drawable.common_bt_challenges);
	   }
	   else{
		   holder.btnAction.setImageResource( R.drawable.myprofile_icon_download);
	   }
	   
	   return v;
	  } 	 

	 private class ViewHolder
	 {
		  TextView txtName;	
		  ImageView imgThumbnail;
		  ImageButton btnAction;	  
	 }
	 
	/**
	 *  onClick() function for handling click event of Games Played List's button
	 */
	@Override
	public void onClick(View v) 
	{
		// getView stored the position as an Integer tag, so this is the item the row shows now.
		int index=(Integer)v.getTag();
		final PAGameData item=getItem(index);
		
		
		if(item.getIsplay().equalsIgnoreCase("1"))
		{	// check game is installed or not
			
			String packageName=item.getUrl();
			int pos=packageName.indexOf("id=");
		
			if(pos>0)
			{
				packageName=packageName.substring(pos+3);

				final PackageManager pm = getContext().getPackageManager();
				// The installed list is scanned until a package name matches exactly.
				List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);			
				boolean hasInstalled=false;
				for(ApplicationInfo packageInfo : packages)
				{
					if(packageName.equals(packageInfo.packageName))
					{
						hasInstalled=true;
						break;
					}
				}
				
				if(hasInstalled)
				{
					boolean isTheSame=false;
					// If the target is this app's own package, command 801 is started through
					// UIController with UserProfileDialog.friendno as its only parameter instead
					// of launching an activity.
					if(getContext().getPackageName().equals(packageName))
						isTheSame=true;
					
					if(isTheSame)
					{	// show other player profile
						ArrayList<String> params=new ArrayList<String>();
						params.add(UserProfileDialog.friendno);
						UIController.getInstance().startCommand(801, params);	
						
					}
					else{ // start play other's game
						
						Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName); 
						getContext().startActivity(launchIntent); 
					}	
				}
				else{	// go to market
					String msg=getContext().getString(R.string.pa_msg_confirmgotomarket);
					String yes=getContext().getString(R.string.pa_text_yes);
					String no=getContext().getString(R.string.pa_text_no);
					String title=getContext().getString(R.string.pa_title_confirm);
					
					// Only the positive button acts, opening the item's full URL; the negative
					// listener is null.
					UIUtils.showConfirmDialog(getContext(), title,msg, yes, no, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())); 
							getContext().startActivity(browserIntent); 
							
							
						}
					}, null);		
					return;
				}						
			}
		}
		else{
			// Items not flagged "1" skip the install check and open their URL in a viewer.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())); 
			getContext().startActivity(browserIntent); 
		}
	
	}
	
	 
}
