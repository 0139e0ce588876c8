/*
 * Wraps one inflated row. setText and setImageUrl find a child by id once and reuse it on later
 * binds of the same recycled row.
 */
package com.zalbezo.needs.base.adaper;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalbezo.needs.base.NDAsyncImageDefine;
import com.zalbezo.needs.base.NDImageView;

/** Holds one row view of a QuickAdapter; looked-up child views are kept. */
public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public BaseAdapterHelper(View convertView) {
        this.convertView = convertView;
    }

    /**
     * The cast is unchecked, so an id whose view has the wrong type fails with ClassCastException
     * where the result is assigned. An id that is not found is stored as null and looked up again
     * on the next call.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = convertView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (V) v;
    }

    public void setText(int viewId, CharSequence text) {
        // The id must belong to a TextView or one of its subclasses.
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setImageUrl(int viewId, String url, ImageLoader loader, int defaultRes, int errorRes, boolean b,
            NDAsyncImageDefine.ImageType type, ImageLoader.ImageListener listener) {
        // The id must belong to an NDImageView in the row layout.
        NDImageView iv = getView(viewId);
        iv.setImageUrl(url, loader, defaultRes, errorRes, b, type, listener);
    }
}
