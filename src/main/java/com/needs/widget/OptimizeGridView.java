/*
 * Keeps an OptimizeGridAdapter's item list a whole number of rows long. It drops trailing null
 * items, then appends new ones until the count divides by the column count. Padding runs when the
 * adapter or the column count is set. It also runs on every data change the adapter reports,
 * through an observer that moves from the old adapter to the new one.
 */
package com.needs.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/** A GridView that fills the last row of an OptimizeGridAdapter with null items. */
public class OptimizeGridView extends GridView {

    public interface OptimizeGridAdapter<T> {
        List<T> getItems();

        void setItems(List<T> items);

        T getNullItem();

        boolean isNullItem(T item);
    }

    private int columns; // no initializer: the super constructor may set it
    // pads again whenever the adapter's data changes
    private final DataSetObserver padder = new DataSetObserver() {
        @Override
        public void onChanged() {
            pad();
        }
    };

    public OptimizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(padder);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(padder);
        }
        pad();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
        pad();
    }

    @SuppressWarnings("unchecked")
    private void pad() {
        // Nothing happens before a column count is set, or for adapters of any other type.
        if (columns < 1 || !(getAdapter() instanceof OptimizeGridAdapter)) {
            return;
        }
        OptimizeGridAdapter<Object> a = (OptimizeGridAdapter<Object>) getAdapter();
        List<Object> items = new ArrayList<Object>(a.getItems());
        while (!items.isEmpty() && a.isNullItem(items.get(items.size() - 1))) {
            items.remove(items.size() - 1);
        }
        // With 3 columns and 7 real items, two null items are added, making 9.
        while (items.size() % columns != 0) {
            items.add(a.getNullItem());
        }
        // Writing back only on a difference ends the cycle if setItems reports a data change to
        // the observer, because the second pass finds nothing to change.
        if (!items.equals(a.getItems())) {
            a.setItems(items);
        }
    }
}
