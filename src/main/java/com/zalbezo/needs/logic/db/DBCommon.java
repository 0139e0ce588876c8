package com.zalbezo.needs.logic.db;

import android.net.Uri;

public class DBCommon {
	
	public interface BaseColumns {
		/**
		 * The provider's UriMatcher uses this same constant. Content URIs resolve only when it
		 * equals the authority the provider is registered under.
		 */
		public static final String AUTHORITY = "com.zccloud.app";
		public static final String _ID = "_id";
	}
	
	public interface DownloadColumns extends BaseColumns {
		/**
		 * NeedsContentProvider.DOWNLOADINFO_TABLE_NAME is a static field that is not final, so its
		 * value is read when this interface is initialised.
		 */
		public static final Uri CONTENT_URI_DOWNLOADINFO = Uri.parse("content://"
				+ AUTHORITY + "/" + NeedsContentProvider.DOWNLOADINFO_TABLE_NAME);
		public static final String COURSEID = "courseId";
		public static final String COURSENAME = "courseName";
		public static final String COURSEIMAGEURL = "courseImageUrl";
		public static final String CHAPTERSEQ =  "chapter_seq";
		public static final String SECTIONSEQ =  "section_seq";
		public static final String SECTIOINNAME = "sectionName";
		public static final String SECTIONID = "sectionId";
		public static final String FILENAME = "filename";
		public static final String FILESIZE = "fileSize";
		public static final String DOWLOADSIZE = "downloadSize";
		public static final String EXT = "ext";
		public static final String DOWNLOADURL = "downloadUrl";
		public static final String CPSTEP = "cpstep";
		public static final String MSTEP = "mstep";
		public static final String TYPE = "type";
		public static final String VID = "vid";
		public static final String COURSEQTO = "courseQ";
		public static final String LESSONQTO = "lessonQ";
		public static final String PLAYCOUNT = "playcount";
		public static final String FREE = "free";

		/**
		 * Only chapter_seq has a default (0); other columns start as NULL. SQLite gives VARCHAR
		 * columns text affinity and LONG columns numeric affinity, since LONG matches none of the
		 * INT, CHAR, TEXT, BLOB or REAL patterns.
		 */
		public static final String CREATE_TABLE_DOWNLOADINFO = " CREATE TABLE IF NOT EXISTS " +NeedsContentProvider.DOWNLOADINFO_TABLE_NAME + " ( " +
				BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
				COURSEID + " INTEGER , " +
				COURSENAME + " VARCHAR , " +
				COURSEIMAGEURL + " VARCHAR , " +
				CHAPTERSEQ +" INTEGER DEFAULT 0" + ", " +
				SECTIONSEQ +" INTEGER " + ", " +
				SECTIONID +" INTEGER " + ", " +
				SECTIOINNAME +" VARCHAR " + ", " +
				FILENAME +" VARCHAR " + ", " +
				FILESIZE +" LONG " + ", " +
				DOWLOADSIZE +" LONG " + ", "+
				EXT + " VARCHAR , " +
				COURSEQTO + " INTEGER ," +
				LESSONQTO + " INTEGER ," +
				PLAYCOUNT + " INTEGER ," +
				FREE +" INTEGER ,"+
				VID +" VARCHAR ," +
				DOWNLOADURL + " VARCHAR)";
				
		/**
		 * Projection order sets the cursor column index: 0 is _id and 1 is courseId. Here
		 * downloadUrl is at index 12, not last as in the create statement, so code that reads by
		 * index must follow this array.
		 */
		public static final String[] projects = { _ID, COURSEID , COURSENAME,
			 	COURSEIMAGEURL,CHAPTERSEQ,SECTIONSEQ,SECTIONID,
			 	SECTIOINNAME,FILENAME,FILESIZE,
			 	DOWLOADSIZE,EXT,DOWNLOADURL,COURSEQTO,LESSONQTO,
			 	PLAYCOUNT,FREE,VID
		};
	}
	
	

	
	public interface AddressColumns extends BaseColumns {
		public static final Uri CONTENT_URI_ADDRESS = Uri.parse("content://"
				+ AUTHORITY + "/" + NeedsContentProvider.ADDRESS_TABLE_NAME);
		/**
		 * This redeclares _ID with the same value, which hides the inherited constant.
		 */
		public static final String _ID = "_id";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String SUBNAME = "subname";
		public static final String PID = "pid";
		public static final String TYPE = "type";
		public static final String PINYIN = "pinyin";
		public static final String AREANO = "areano";
		public static final String OD = "od";
		public static final String CREATE_TABLE_ADDRESS = " CREATE TABLE IF NOT EXISTS " +NeedsContentProvider.ADDRESS_TABLE_NAME + " ( " +
				_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
				ID + " INTEGER , " +
				NAME + " VARCHAR , " +
				SUBNAME + " VARCHAR , " +
				PID + " INTEGER , " +
				TYPE + " VARCHAR , " +
				PINYIN + " VARCHAR , " +
				AREANO + " INTEGER , " +
				OD + " INTEGER)";
		/**
		 * This follows the create statement's column order, so index 0 is _id and 8 is od.
		 */
		public static final String[] projects = { _ID, ID , NAME,
			 	SUBNAME,PID,TYPE,PINYIN,AREANO,OD
	};
}
}
