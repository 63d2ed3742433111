/*
 * Opens the local SQLite database named WallPaper at schema version 1 and creates three tables:
 * album, bookmark and image. The public constants give other code the table and column names. The
 * bookmark and image tables reuse the album_ column prefixes.
 */
package com.fenbetix.wallpaper.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {
	/**
	 * Only the album table has a key column, and no table declares a primary key, so duplicate
	 * rows are accepted.
	 */
	private static final String SQL_ALBUM="Create TABLE album(album_key TEXT, album_name TEXT, album_title TEXT)";
	private static final String SQL_BOOKMARK="Create TABLE bookmark(album_thumb TEXT, album_image TEXT )";
	private static final String SQL_IMAGE="Create TABLE image(album_name TEXT, album_thumb TEXT, album_image TEXT, album_time INTEGER )";
	
	public static final String TAB_ALBUM="album";
	public static final String ALBUM_COL1_KEY="album_key";
	public static final String ALBUM_COL2_NAME="album_name";
	public static final String ALBUM_COL3_TITLE="album_title";
	
	public static final String TAB_BOOKMARK="bookmark";
	public static final String BOOK_COL1_THUMB="album_thumb";
	public static final String BOOK_COL2_IMAGE="album_image";
	
	public static final String TAB_IMAGE="image";
	public static final String IMAGE_COL1_ALBUM="album_name";
	public static final String IMAGE_COL2_THUMB="album_thumb";
	public static final String IMAGE_COL3_IMAGE="album_image";
	public static final String IMAGE_COL4_TIME="album_time";
	
	public DB(Context context) {
		super(context, "WallPaper", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_ALBUM);
		db.execSQL(SQL_BOOKMARK);
		db.execSQL(SQL_IMAGE);
	}

	/**
	 * Any version change drops all three tables and recreates them empty, so stored albums,
	 * bookmarks and images are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("Drop TABLE album");
		db.execSQL("Drop TABLE bookmark");
		db.execSQL("Drop TABLE image");
		onCreate(db);
	}
}
