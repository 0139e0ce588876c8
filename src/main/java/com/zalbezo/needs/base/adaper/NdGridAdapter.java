/*
 * Binds a list of gridViewItem entries to an OptimizeGridView and draws each entry as a coloured
 * square with an optional picture and a title. One shared NULL_ITEM instance marks empty cells.
 * isNullItem compares by reference, so only that exact object is drawn blank; a new gridViewItem
 * with the same content is not. setItems swaps the backing list and calls notifyDataSetChanged so
 * the grid redraws.
 */
package com.zalbezo.needs.base.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbezo.needs.logic.Model.gridViewItem;
import com.needs.widget.OptimizeGridView;
import com.zccloud.app.R;

import java.util.List;

public class NdGridAdapter extends BaseAdapter implements OptimizeGridView.OptimizeGridAdapter<gridViewItem>{
	private List<gridViewItem> list;
	private Context mContext;
	/**
	 * A shared marker for blank cells. It is compared by identity, never by content.
	 */
	public  static gridViewItem NULL_ITEM = new 	gridViewItem();
	public NdGridAdapter(Context context , List<gridViewItem> data){
		this.mContext = context;
		this.list = data;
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
		
		// The position in the list serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			// Cells are reused, so both branches below reset the background, image and title,
			// which keeps a recycled cell from showing old content.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nd_girdview_item, null);
		}
			RelativeLayout square_layout = (RelativeLayout)convertView.findViewById(R.id.square_layout);
			ImageView girdeItemImage = (ImageView)convertView.findViewById(R.id.girdvew_imageview);
			TextView show_title = (TextView)convertView.findViewById(R.id.grid_item_title);
			
			gridViewItem mGirdViewItem = (gridViewItem) getItem(position);
			
			if(!isNullItem(mGirdViewItem)){
				square_layout.setBackgroundColor(mGirdViewItem.getBackgroudColor());
				// A resource id of 0 means the cell has no picture. The image is cleared instead
				// of keeping a recycled cell's picture.
				if(mGirdViewItem.getPicResId() != 0){
					girdeItemImage.setImageDrawable(mContext.getResources().getDrawable(mGirdViewItem.getPicResId()));
				}else{
					girdeItemImage.setImageDrawable(null);
				}

				show_title.setText(mGirdViewItem.getShowText());
			}else{
				// A blank cell clears all three children, so a reused view shows nothing.
				square_layout.setBackground(null);
				girdeItemImage.setImageDrawable(null);
				show_title.setText("");
			}
			return convertView;
	}

	@Override
	public List<gridViewItem> getItems() {
		return list;
	}

	@Override
	public void setItems(List<gridViewItem> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	@Override
	public gridViewItem getNullItem() {
		return NULL_ITEM;
	}

	@Override
	public boolean isNullItem(gridViewItem item) {
		return item == NULL_ITEM;
	}

}
