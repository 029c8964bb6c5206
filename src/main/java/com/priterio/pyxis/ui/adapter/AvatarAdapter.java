/*
 * Shows the avatars from GameInfoData as images and tracks one selection by index. Tapping an
 * image stores its position in selectIndex and redraws every row, so only that row gets the
 * highlight color. getSelectedAvatar and getSelectedAvatarUrl read the chosen entry and return
 * null before any tap.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priterio.pyxis.platformlib.data3.AvatarInfoData;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

public class AvatarAdapter extends BaseAdapter {
	
	public static class ViewHolder{
		ImageView imgview;
	
	}

	LinkedList<View> views=new LinkedList<View>();
	Context context=null;
	AvatarInfoData[] data;
	/**
	 * -1 means nothing is selected yet.
	 */
	int selectIndex=-1;
	public AvatarAdapter(Context context){
		this.context=context;
		data=GameInfoData.getInstance().getAvatarinfo();
	}
	
	@Override
	public int getCount() {

		return data.length;
	}

	@Override
	public Object getItem(int position) {

		// No item object is exposed; callers read the choice through the selection getters.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View view=null;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AvatarInfoData avData=data[pos];
		if(avData!=null){
			view=convertView;
			if(view==null){
				vh=new ViewHolder();
				view = inflater.inflate(R.layout.pa_layout_avatar_row, null);
				vh.imgview=(ImageView)view.findViewById(R.id.imageViewAvatar);
				view.setTag(vh);
			}
			else{
				vh=(ViewHolder)view.getTag();
			}
			
	
			ImageLoader.getInstance().displayImage(avData.getAvatarurl(), vh.imgview);
			// A new listener is attached on each bind so it captures this call's pos, not the
			// position a recycled row showed before.
			vh.imgview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectIndex=pos;
					notifyDataSetChanged();
					
				}
			});
			
			LinearLayout parentBox=(LinearLayout)view.findViewById(R.id.avatar_box);
			
			// Reset first, because a recycled row may still carry the highlight from an earlier
			// position.
			parentBox.setBackgroundColor(Color.TRANSPARENT);
			
			if(selectIndex>=0){
				if(selectIndex==pos){
					parentBox.setBackgroundColor(context.getResources().getColor(R.color.blue_text_color));
				}
			}
			
		}
		
		
		return view;
	}

	public String getSelectedAvatar()
	{
		if(selectIndex>=0)
			return data[selectIndex].getAvatarno();
		else
			return null;
	}
	public String getSelectedAvatarUrl(){
		if(selectIndex >=0)
			return data[selectIndex].getAvatarurl();
		else 
			return null;
	}
}
