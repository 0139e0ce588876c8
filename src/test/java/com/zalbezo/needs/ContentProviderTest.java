/*
 * Drives insert, update, query and delete through the application's ContentResolver on the
 * download and address URIs. It also checks that a lesson path under the same authority gets null
 * from both insert and query.
 */
package com.zalbezo.needs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zalbezo.needs.logic.db.DBCommon.AddressColumns;
import com.zalbezo.needs.logic.db.DBCommon.DownloadColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderTest {
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Expects an empty table, since the first insert must return uri/1. The final query must find
     * no rows, so the table ends as empty as it began.
     */
    private void rowLifecycle(Uri uri, String[] projects, String col) {
        ContentValues v = new ContentValues();
        v.put(col, "a");
        assertEquals(uri + "/1", cr.insert(uri, v).toString());
        v.put(col, "b");
        // The where argument matches the value just inserted, so exactly one row changes from a to
        // b.
        assertEquals(1, cr.update(uri, v, col + "=?", new String[] {"a"}));
        Cursor c = cr.query(uri, projects, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The cursor must hold exactly the columns named in the projection.
        assertEquals(projects.length, c.getColumnCount());
        assertEquals("b", c.getString(c.getColumnIndexOrThrow(col)));
        c.close();
        assertEquals(1, cr.delete(uri, col + "=?", new String[] {"b"}));
        c = cr.query(uri, projects, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void insertQueryUpdateDeleteOnBothTables() {
        rowLifecycle(DownloadColumns.CONTENT_URI_DOWNLOADINFO, DownloadColumns.projects, DownloadColumns.COURSENAME);
        rowLifecycle(AddressColumns.CONTENT_URI_ADDRESS, AddressColumns.projects, AddressColumns.NAME);
    }

    @Test
    public void unknownUriInsertsNothingAndQueriesNull() {
        Uri lesson = Uri.parse("content://com.zccloud.app/lesson");
        ContentValues v = new ContentValues();
        v.put("name", "x");
        assertNull(cr.insert(lesson, v));
        assertNull(cr.query(lesson, null, null, null, null));
    }
}
