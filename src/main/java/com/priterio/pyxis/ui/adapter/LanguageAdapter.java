/*
 * Shows each LanguageData as a row with its name and a radio-style icon, marking the row whose id
 * matches selectLang. Callers set the public selectLang field and refresh the list to move the
 * mark.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.data.LanguageData;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<LanguageData> {

	/**
	 * Compared with item ids ignoring case; while it is null, every row shows the off icon.
	 */
	public String selectLang;
	public LanguageAdapter(Context context, int textViewResourceId,List<LanguageData> objects) {
	    super(context, textViewResourceId, objects);   
	}	 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		ViewHolder holder;
		
		// Inflates and caches views in a ViewHolder only for new rows; recycled rows reuse the
		// holder from their tag.
		if (v == null) {
			holder=new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			v = mInflater.inflate(R.layout.pa_setting_language_row , null); 
			holder.txtLangName = (TextView) v.findViewById(R.id.frgm_setting_lang_txt_name);
			holder.btnStatus=(ImageView) v.findViewById(R.id.frgm_setting_lang_btn_status);
			v.setTag(holder);
		}  
		else {
			holder=(ViewHolder)v.getTag();
		} 
		
		LanguageData item=getItem(position);		
		// Null items skip binding.
		if(item!=null){					
			holder.txtLangName.setText(item.getName());		
			// The icon is set in both branches, so a recycled row never keeps the mark from its
			// previous item.
			if(item.getId().equalsIgnoreCase(selectLang)){
				holder.btnStatus.setImageResource(R.drawable.setting_button_radio_on);
			}
			else{
				holder.btnStatus.setImageResource(R.drawable.setting_button_radio_off);
			}
		
		}
	   
		return v;
	}
	
	private static class ViewHolder
	{
	  TextView txtLangName;	
	  ImageView btnStatus;	  
	}
}
