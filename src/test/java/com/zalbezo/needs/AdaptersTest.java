/*
 * Robolectric tests for MyBasePinnedAdapter in a PinnedSectionListView and for NdGridAdapter in a
 * three-column OptimizeGridView. Each test sets the view as the activity's content, idles the main
 * looper so that layout runs, and then reads child views by resource id. In the grid tests,
 * padding cells are checked against the blank cell that assertEmpty describes.
 */
package com.zalbezo.needs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.needs.widget.OptimizeGridView;
import com.zalbezo.needs.app.ui.ChapterFragment.TestChaterData;
import com.zalbezo.needs.base.adaper.MyBasePinnedAdapter;
import com.zalbezo.needs.base.adaper.NdGridAdapter;
import com.zalbezo.needs.logic.Model.gridViewItem;
import com.zccloud.app.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    private static int vis(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterRowsShowChapterPartAndPinAsHeaders() {
        PinnedSectionListView list = new PinnedSectionListView(a, null);
        a.setContentView(list);
        List<TestChaterData> rows = new ArrayList<>();
        for (int i = 0; i < 20; i++)
            rows.add(new TestChaterData(i % 10 == 0 ? 1 : 0));
        list.setAdapter(new MyBasePinnedAdapter(a, rows));
        shadowOf(Looper.getMainLooper()).idle();
        View chapter = list.getChildAt(0), section = list.getChildAt(1);
        assertEquals("chapter_name", text(chapter, R.id.chapter_name));
        assertEquals(View.GONE, vis(chapter, R.id.section_layout));
        assertEquals(View.GONE, vis(section, R.id.chapter_layout));
        assertEquals(View.VISIBLE, vis(section, R.id.section_layout));

        // After row 13 is selected, the header pinned at the top is chapter row 10. A tap at (5,5)
        // lands on it, so the click reports position 10 rather than the row drawn underneath.
        list.setSelection(13);
        shadowOf(Looper.getMainLooper()).idle();
        int[] clicked = {-1};
        list.setOnItemClickListener((p, v, pos, id) -> clicked[0] = pos);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(10, clicked[0]);
    }

    private static List<gridViewItem> items(int n) {
        List<gridViewItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            gridViewItem it = new gridViewItem();
            // Every item gets the same colour and icon and a title t0, t1 and so on, so a cell's
            // text shows its index.
            it.setBackgroudColor(0xff112233);
            it.setPicResId(R.drawable.ic_launcher);
            it.setShowText("t" + i);
            items.add(it);
        }
        return items;
    }

    /**
     * A padding cell has empty text, no background and no image.
     */
    private static void assertEmpty(View cell) {
        assertEquals("", text(cell, R.id.grid_item_title));
        assertNull(cell.getBackground());
        assertNull(((ImageView) cell.findViewById(R.id.girdvew_imageview)).getDrawable());
    }

    private OptimizeGridView grid(List<gridViewItem> items) {
        OptimizeGridView grid = new OptimizeGridView(a, null);
        // The fixed 200-pixel height limits how many rows are laid out at once, so the 20-item
        // test has to scroll.
        a.setContentView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        grid.setNumColumns(3);
        grid.setAdapter(new NdGridAdapter(a, items));
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    @Test
    public void gridPadsLastRowWithEmptyNullItemsAfterEachChange() {
        OptimizeGridView grid = grid(items(5));
        // Five items in three columns round up to two rows of 6 cells; cell 5 is the padding.
        assertEquals(6, grid.getChildCount());
        View real = grid.getChildAt(4);
        assertEquals(0xff112233, ((ColorDrawable) real.getBackground()).getColor());
        assertNotNull(((ImageView) real.findViewById(R.id.girdvew_imageview)).getDrawable());
        assertEquals("t4", text(real, R.id.grid_item_title));
        assertEmpty(grid.getChildAt(5));

        ((NdGridAdapter) grid.getAdapter()).setItems(items(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, grid.getChildCount());
        assertEmpty(grid.getChildAt(4));
        assertEmpty(grid.getChildAt(5));
    }

    @Test
    public void recycledCellOfTheNullItemShowsNothing() {
        OptimizeGridView grid = grid(items(20));
        for (int i = 0; i < 100; i++) // step by step, so that cells scrolled off are drawn again below
            grid.scrollListBy(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Twenty items pad to 21 cells in seven rows, so position 20 is last once the grid has
        // scrolled to the end. That last cell is the padding, drawn in a recycled view.
        assertEquals(20, grid.getLastVisiblePosition());
        assertEmpty(grid.getChildAt(grid.getChildCount() - 1));
    }
}
