/*
 * Rows are inflated from layoutResId only when no recycled view is passed in. Each new row gets a
 * BaseAdapterHelper as its tag, and getView hands that helper and the item to convert.
 */
package com.zalbezo.needs.base.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over its own copy of the items; subclasses bind one row in convert(). */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Because the list is copied, later changes to the caller's list never show up; only clear
        // and addAll change the rows. A null list gives an empty adapter.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            // The helper stays on the recycled view, so its looked-up child views are reused for
            // whatever position the row shows next.
            convertView.setTag(new BaseAdapterHelper(convertView));
        }
        convert((BaseAdapterHelper) convertView.getTag(), getItem(position));
        return convertView;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }
}
