/*
 * Exposes a growing window over a full data list, 20 items per page. mDataSource holds every item
 * and mListData holds the items currently shown, whose size getCount reports. nextPage appends the
 * next page, and setData replaces the source and starts again at page one.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class PageBaseAdapter<E> extends BaseAdapter {

	public static final int numOfPage = 20;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mLayout;
    
    /**
     * Number of pages loaded into mListData, counting from 1.
     */
    protected int page = 1;
    protected int pageCount = 0;
    /**
     * Set while a page load is in its one-second cool-down; nextPage refuses to run while it is
     * true.
     */
    protected boolean isBusy = false;
    
    protected ArrayList<E> mDataSource = null;
    
    protected ArrayList<E> mListData = null;
    
    protected int currentComponent = -1;
    
    
    public PageBaseAdapter(Context context, int resource, ArrayList<E> data) {
    	mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = resource;
        mDataSource = data;
        
        mListData = new ArrayList<E>();
        
        // Example: 45 items copies indexes 0 to 19, and pageCount is 45/20 = 2 plus 1 for the
        // remainder of 5, giving 3. An empty list gives no items and pageCount 0.
        for(int i = 0; i < page * numOfPage && i < data.size(); i++) {
        	mListData.add(data.get(i));
        }
        
        pageCount = data.size() / numOfPage;
        if(data.size() % numOfPage > 0) {
        	pageCount++;
        }
    }
    
    public Context getContext() {
    	return mContext;
    }

    @Override
	public int getCount() {
		return mListData.size();
	}
	
    public void setCurrentComponent(int c) {
    	currentComponent = c;
    }

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public boolean nextPage() {
		
		// Returns false, changing nothing, once every page is loaded or during the cool-down.
		if(page + 1 <= pageCount && !isBusy) {
			isBusy = true;
			// Example: going from page 2 to 3 with 45 items copies indexes 40 to 44.
			for(int i = page * numOfPage; i < (page + 1) * numOfPage && i < mDataSource.size(); i++) {
	    		mListData.add(mDataSource.get(i));
	        }
			
			page++;
			// Block further paging for a second after loading a page
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
				
					isBusy = false;
				}
			}, 1000);
			
			notifyDataSetChanged();
			return true;
		} else {
			return false;
		}
		
	}
	
	public void setData(ArrayList<E> data) {
		mDataSource = data;
		page = 1;
		mListData = new ArrayList<E>();
		// Same rounding up as the constructor, so a partial last page counts as a page.
		pageCount =  data.size() / numOfPage;
		if(data.size() % numOfPage > 0) {
        	pageCount++;
        }
		
		for(int i = 0; i < page * numOfPage && i < data.size(); i++) {
        	mListData.add(data.get(i));
        }
		
		notifyDataSetChanged();
	}
    
	
	
}
