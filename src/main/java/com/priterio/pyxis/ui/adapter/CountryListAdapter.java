/*
 * Loads country entries from the raw countries resource, one line each with semicolon-separated
 * fields, and sorts them by the third field, which is shown as the name. Position 0 is a "choose a
 * country" prompt, so every other position maps to list[position - 1]. The closed view shows only
 * the name, while the drop-down also shows "+" and the first field. getCountryCode returns that
 * first field, or "" for the prompt.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CountryListAdapter extends ArrayAdapter<String>
{

	private String[] list;
	private Context context;
	
	
	public CountryListAdapter (Context context , int resourceId)
	{
		super(context, resourceId);
		this.context=context;
		
		InputStream is =this.context. getResources().openRawResource(R.raw.countries);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        
        List<String> listTemp = new LinkedList<String>();
        
        try{
        	// Each line becomes one entry; an IOException stops reading but keeps the lines read
        	// so far, and the reader is closed either way.
        	String line =reader.readLine();
        	while (line!=null)
        	{
        		listTemp.add(line);
        		line=reader.readLine();
        	}
        }
        catch(IOException ioe)
        {
        	ioe.printStackTrace();
        }
        finally
        {
        	try
        	{
        		reader.close();
        	}
        	catch(IOException ioe)
        	{
        		ioe.printStackTrace();
        	}
        }
        
        list=new String[listTemp.size()];
        listTemp.toArray(list);
        
        // sort list in order to display to UI
        
        Arrays.sort(list, new Comparator<String>() {
        	
        	public int compare (String lhs, String rhs)
        	{
        		// Every line needs at least three fields, or split(";")[2] throws during the sort.
        		return lhs.split(";") [2].compareTo(rhs.split(";") [2]);
        	}
			
		});
        
               
	
	}
	
	public int getCount()
	{
		// One more than the entries, to make room for the prompt row at position 0.
		return list.length+1;
	}
	
	public View getView(int position, View convertView,  ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
		// A new row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(R.layout.pa_country_list_row, parent,false);
		
		TextView cName = (TextView) row.findViewById(R.id.textViewCountryName);
		if(position == 0)
		{   
			cName.setText(R.string.tg_choose_a_country);
		}
		else
		{
			cName.setText(list[position-1].split(";")[2]);
		}
		
		// let the row wrap its content height
		ViewGroup.LayoutParams lp = row.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		row.setLayoutParams(lp);
		
		TextView cCode = (TextView) row.findViewById(R.id.textViewCountryCode);
		// The code column is blanked so the closed spinner shows just the name.
		cCode.setText("");
		return row;
	}

	@Override
	public View getDropDownView  (int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);				
		View row = inflater.inflate(R.layout.pa_country_list_row, parent,false);
		
		TextView cName = (TextView) row.findViewById(R.id.textViewCountryName);
		TextView cCode = (TextView) row.findViewById(R.id.textViewCountryCode);
		if(position == 0)
		{   
			cName.setText(R.string.tg_choose_a_country);
			cCode.setText("");
		}
		else
		{
			cName.setText(list[position-1].split(";")[2]);
			// The first field, prefixed with "+", fills the code column; for position 3 this reads
			// list[2].
			cCode.setText("+"+list[position-1].split(";")[0]);
		}
		return row;
	}
	
	public String getCountryCode (int pos)
	{
		// Uses the same position - 1 offset as the views, so the prompt row yields "" and position
		// 1 yields the first sorted entry's code.
		return (pos==0 ? "" : list[pos-1].split(";")[0]);
	}
}
