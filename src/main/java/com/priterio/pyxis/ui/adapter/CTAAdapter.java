/*
 * Fills rows of the given layout with the title and image of each CtaData entry, keeping a
 * ViewHolder on each row's tag. The list passed to the constructor is kept as items and drives
 * both getCount and getView. Any exception during binding makes getView return the convertView it
 * was given.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.TypefaceTextView;
import com.priterio.pyxis.ui.data.CtaData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CTAAdapter extends ArrayAdapter<CtaData> {
	private LayoutInflater layoutInflater ;
	private int layoutResourceId;
	private ArrayList<CtaData> items = null;

	public CTAAdapter(Context context, int resourceId,
			ArrayList<CtaData> objects) {
		super(context, resourceId, objects);
		layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutResourceId=resourceId;
		items=objects;
	}
	
	@Override
	public int getCount() {
		// Counts the same list that getView reads.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
		CallToActionListAdapterViewHolder holder = null;
        View view = convertView;
		if (view == null) {
			holder = new CallToActionListAdapterViewHolder();
			try{
            // The layout id given to the constructor is used for every row.
            view = layoutInflater.inflate(layoutResourceId, null);
			holder.btnItem = (TypefaceTextView) view.findViewById(R.id.pa_cta_row_txt_title);
			holder.imgItem = (ImageView) view.findViewById(R.id.pa_cta_row_img);
			view.setTag(holder);
			}catch(Exception e)
			{
				return convertView;
			}
		} else {
			holder = (CallToActionListAdapterViewHolder) view.getTag();
		}
		if(items!=null)
        {
		   CtaData p = items.get(position);
		    // Null entries skip binding and leave the row's views untouched.
		    if(p!=null)
		    {
		    	ImageLoader.getInstance().displayImage(p.getCtaImage(), holder.imgItem);
		    	holder.btnItem.setText(p.getCtaTitle());
		    }
        }
		// Set only after binding finishes, so the return below hands back the bound row.
		convertView = view;
		}
		catch(Exception e)
		{
			
		}
		return convertView;
	}
	
	private static class CallToActionListAdapterViewHolder
	{
		TypefaceTextView btnItem;
		ImageView imgItem;
	}

}
