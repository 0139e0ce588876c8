/*
 * Feeds a PinnedSectionListView from a list of chapter data entries. Each entry's getType value
 * sets both the row's view type and which of two sub-layouts is visible. Rows of type 1 are
 * reported as pinned, so the list keeps the current type-1 row stuck at the top while it scrolls.
 * getView builds a row only when no recycled view is offered, and caches its child lookups in a
 * Holder stored as the view tag. The constructor stores the given list as is, so its size and
 * contents drive getCount and getItem.
 */
package com.zalbezo.needs.base.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.needs.app.ui.ChapterFragment;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.zccloud.app.R;

import java.util.List;

public class MyBasePinnedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<ChapterFragment.TestChaterData> list = null;
    
    private LayoutInflater inflater = null;
    
    private Context mContext;

    public MyBasePinnedAdapter(Context mContext , List<ChapterFragment.TestChaterData> list){
    	this.list = list;
    	this.mContext = mContext;
    	inflater = LayoutInflater.from(mContext);
    }
    
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, getType may only return 0 or 1, because ListView needs each view
        // type to fall in the range 0 to getViewTypeCount minus one for recycling.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only type 1 rows stick to the top while the list scrolls.
        return viewType == 1;
    }

    @Override
    public int getItemViewType(int position) {
    	ChapterFragment.TestChaterData o = (ChapterFragment.TestChaterData) getItem(position);
        return o.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Holder holder;
    	// A new row is a LinearLayout wrapper with the item layout inflated into it. Each child is
    	// looked up once and kept in the Holder tag, so recycled rows skip findViewById.
    	if(convertView == null){
    		holder = new Holder();
    		convertView = new LinearLayout(mContext);
    		// Passing the wrapper as root attaches the inflated layout to it as a child.
    		inflater.inflate(R.layout.chapter_item_layout, (LinearLayout)convertView);
    		holder.section_name = (TextView)convertView.findViewById(R.id.section_name);
    		holder.chapter_name = (TextView)convertView.findViewById(R.id.chapter_name);
    		holder.download_status  = (ImageView)convertView.findViewById(R.id.download_checked);
    		holder.learned_status = (ImageView)convertView.findViewById(R.id.learned_status);
    		holder.chapter_layout = (LinearLayout)convertView.findViewById(R.id.chapter_layout);
    		holder.section_layout = (RelativeLayout)convertView.findViewById(R.id.section_layout);
    		holder.section_line = convertView.findViewById(R.id.section_line);
    		holder.media_duration = (TextView)convertView.findViewById(R.id.media_duration);
    		convertView.setTag(holder);
    	}else{
    		holder = (Holder)convertView.getTag();
    	}
    	
    	 ChapterFragment.TestChaterData testdata = (ChapterFragment.TestChaterData)getItem(position);
	        // Each branch sets the visibility of both blocks, so a row shows either the chapter
	        // block (type 1) or the section block (any other type), never both.
	        if(testdata.getType() == 1){
	        	holder.chapter_layout.setVisibility(View.VISIBLE);
	        	holder.chapter_name.setText("chapter_name");
	        	holder.section_layout.setVisibility(View.GONE);
	        }else{

	        	holder.chapter_layout.setVisibility(View.GONE);
	        	holder.section_layout.setVisibility(View.VISIBLE);
	        }
    	
	        return convertView;
    }

 
    /**
     * Holds the child views of one row, so getView finds them only when it builds a new row.
     */
    class Holder{
    	TextView section_name;
    	TextView chapter_name;
    	ImageView download_status;
    	ImageView learned_status;
    	LinearLayout chapter_layout;
    	RelativeLayout section_layout;
    	TextView section_time;
    	View section_line;
    	TextView media_duration;

    }
}
