package com.zalbezo.needs.logic.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class NeedsContentProvider extends ContentProvider {
	/**
	 * These table names are public statics that are not final. The static block below registers
	 * them once at class load, so reassigning them later would not change the matched paths.
	 */
	public static  String DOWNLOADINFO_TABLE_NAME = "downloadinfo";
	public static  String COURSE_TABLE_NAME = "course";
	static     String CHATPER_TABLE_NAME = "chapter";
	public static  String LESSON_TABLE_NAME = "lesson";
	public static  String ADDRESS_TABLE_NAME = "address";
	private static final int DOWNLOADINFO = 1;
	private static final int COURSE = 2;
	private static final int CHATPER = 3;
	private static final int LESSON = 4;
	private static final int ADDRESS = 7;


	private DBOpenHelper mOpenHelper;

	/**
	 * Only the downloadinfo and address paths are registered. Any other URI gives NO_MATCH (-1)
	 * and falls to each method's default branch.
	 */
	private static UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURLMatcher.addURI(DBCommon.BaseColumns.AUTHORITY,
				DOWNLOADINFO_TABLE_NAME, DOWNLOADINFO);
		sURLMatcher.addURI(DBCommon.BaseColumns.AUTHORITY,
				ADDRESS_TABLE_NAME, ADDRESS);
	}

	@Override
	public boolean onCreate() {
		// A new helper is created each time the provider is created, and every call below asks it
		// for a database.
		mOpenHelper = new DBOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int iCode = sURLMatcher.match(uri);
		// The cursor stays null for an unmatched URI or on error, so callers must check for null.
		Cursor cursor = null;
		String tableName = null;
		try {
			// The database is opened before the URI is dispatched, so an unmatched URI still opens
			// it.
			SQLiteDatabase sqldata = mOpenHelper.getReadableDatabase();
			switch (iCode) {
			case DOWNLOADINFO:
				tableName = DOWNLOADINFO_TABLE_NAME;
				cursor = sqldata.query(tableName, projection, selection,
						selectionArgs, null, null, sortOrder);
				break;
			case ADDRESS:
				tableName = ADDRESS_TABLE_NAME;
				cursor = sqldata.query(tableName, projection, selection,
						selectionArgs, null, null, sortOrder);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI returns null, so MIME type lookups through the resolver get no type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase sqldata = null;
		Uri result = null;
		try {
			String tableName;
			// Null values skip the insert entirely and return null without opening the database.
			if (null != values) {
				sqldata = mOpenHelper.getWritableDatabase();
				long rowId;
				switch (sURLMatcher.match(uri)) {
				case DOWNLOADINFO:
					tableName = DOWNLOADINFO_TABLE_NAME;
					rowId = sqldata.insert(tableName, null, values);
					break;
				case ADDRESS:
					tableName = ADDRESS_TABLE_NAME;
					rowId = sqldata.insert(tableName, null, values);
					break;
				default:
					throw new IllegalArgumentException("Unknown URL " + uri);
				}
				// The new row id is appended to the URI, for example .../downloadinfo/5.
				// SQLiteDatabase.insert returns -1 when it fails, which would give a URI ending in
				// "/-1" that is still sent to observers.
				result = Uri.withAppendedPath(uri, rowId + "");
				getContext().getContentResolver().notifyChange(result, null);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		String tableName;
		int iCode = sURLMatcher.match(uri);
		try {
			SQLiteDatabase sqldata = mOpenHelper.getWritableDatabase();
			switch (iCode) {
			case DOWNLOADINFO:
				tableName = DOWNLOADINFO_TABLE_NAME;
				count = sqldata.delete(tableName, selection, selectionArgs);
				break;
			case ADDRESS:
				tableName = ADDRESS_TABLE_NAME;
				count = sqldata.delete(tableName, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
			}

			if (count > 0) {
				// The appended segment is the number of rows deleted, not a row id. Deleting 3
				// address rows notifies .../address/3.
				Uri result = Uri.withAppendedPath(uri, count + "");
				getContext().getContentResolver().notifyChange(result, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On error the count is reset to 0, so the caller sees that nothing was deleted.
			count = 0;
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) 
	{
		SQLiteDatabase mDb = null;
		int count = 0;
		String tableName;
		int iCode = sURLMatcher.match(uri);
		try {
			mDb = mOpenHelper.getWritableDatabase();

			switch (iCode) {
			case DOWNLOADINFO:
				tableName = DOWNLOADINFO_TABLE_NAME;
				count = mDb.update(tableName, values, selection, selectionArgs);
				break;
			case ADDRESS:
				tableName = ADDRESS_TABLE_NAME;
				count = mDb.update(tableName, values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
			}
			// notify change, except for download info updates

			if (count > 0 && iCode != DOWNLOADINFO) {
				// As in delete, the suffix is the number of rows changed. Updating 2 address rows
				// notifies .../address/2.
				Uri result = Uri.withAppendedPath(uri, count + "");
				getContext().getContentResolver().notifyChange(result, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On error the count is reset to 0, so the caller sees that no rows changed.
			count = 0;
		}
		return count;
	}
	
	
	

}
